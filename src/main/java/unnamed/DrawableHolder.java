package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;

/**
 * Holds a vector image's group tree and viewport size, plus paints and paths reused across every
 * draw call.
 */
public final class DrawableHolder {
	/**
	 * A {@link TaskScheduler} that maps target names to their objects.
	 */
	public final TaskScheduler mVGTargetsMap = new TaskScheduler();

	public final GroupNode mRootGroup;

	public Paint mStrokePaint;
	public Paint mFillPaint;
	public PathMeasure mPathMeasure;

	public float mBaseWidth = 0;
	public float mBaseHeight = 0;
	public float mViewportWidth = 0;
	public float mViewportHeight = 0;

	public int mRootAlpha = 0xFF;
	public String mRootName = null;
	public Boolean mAutoMirrored = null;

	public DrawableHolder() {
		mRootGroup = new GroupNode();
		mRenderPath = new Path();
		mFinalPath = new Path();
	}

	public final Path mRenderPath;
	public final Path mFinalPath;
	public final Matrix mFinalPathMatrix = new Matrix();

	public final void drawGroupTree(GroupNode currentGroup, Matrix currentMatrix,
	                           Canvas canvas, int w, int h) {
		// Calculate current group's matrix by preConcat the parent's and
		// and the current one on the top of the stack.
		// Basically the Mfinal = Mviewport * M0 * M1 * M2;
		// Mi the local matrix at level i of the group tree.
		currentGroup.mCurrentMatrix.set(currentMatrix);
		// preConcat applies the group's local matrix before the parent's, so parent transforms
		// wrap their children.
		currentGroup.mCurrentMatrix.preConcat(currentGroup.mLocalMatrix);

		// Save the current clip information, which is local to this group.
		canvas.save();

		// Draw the children in list order.
		for (int i = 0; i < currentGroup.mChildren.size(); i++) {
			// Children that are neither GroupNode nor PathDataHolder are skipped.
			VectorNode child = (VectorNode) currentGroup.mChildren.get(i);
			if (child instanceof GroupNode) {
				GroupNode childGroup = (GroupNode) child;
				drawGroupTree(childGroup, currentGroup.mCurrentMatrix,
						canvas, w, h);
			} else if (child instanceof PathDataHolder) {
				PathDataHolder childPath = (PathDataHolder) child;
				drawPath(currentGroup, childPath, canvas, w, h);
			}
		}
		// Restore the previous clip information.
		canvas.restore();
	}

	private void drawPath(GroupNode group, PathDataHolder path, Canvas canvas, int w, int h) {
		// Maps viewport units to pixels; e.g. a 24-unit viewport drawn 48 px wide gives 2.0. Both
		// viewport sizes must be nonzero for a finite scale.
		final float scaleX = w / mViewportWidth;
		final float scaleY = h / mViewportHeight;
		final float minScale = Math.min(scaleX, scaleY);
		final Matrix groupStackedMatrix = group.mCurrentMatrix;
		mFinalPathMatrix.set(groupStackedMatrix);
		// postScale applies viewport scaling after all group matrices.
		mFinalPathMatrix.postScale(scaleX, scaleY);

		final float matrixScale = getMatrixScale(groupStackedMatrix);
		if (matrixScale == 0) {
			// When either x or y is scaled to 0, we don't need to draw anything.
			return;
		}
		// The local names are swapped: this local is the field mRenderPath and the next one is
		// mFinalPath. Both are reset and reused instead of allocated per draw.
		final Path mPath = mRenderPath;
		mPath.reset();
		if (path.mNodes != null) {
			PathCommand.appendToPath(path.mNodes, mPath);
		}

		final Path mRenderPath = mFinalPath;
		mRenderPath.reset();
		// A clip path draws nothing; it narrows the canvas clip until the enclosing group restores
		// it.
		if (path instanceof ClipPathNode) {
			mRenderPath.setFillType(path.mFillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
			mRenderPath.addPath(mPath, mFinalPathMatrix);
			canvas.clipPath(mRenderPath);
		} else {
			FillPathNode fullPath = (FillPathNode) path;

			if (fullPath.mTrimStart != 0.0f || fullPath.mTrimEnd != 1.0f) {
				// Offset wraps the range; e.g. start 0, end 0.5, offset 0.75 gives start 0.75 and
				// end 0.25, so the wrapped branch below draws two pieces.
				float start = (fullPath.mTrimStart + fullPath.mTrimOffset) % 1.0f;
				float end = (fullPath.mTrimEnd + fullPath.mTrimOffset) % 1.0f;

				if (mPathMeasure == null) {
					mPathMeasure = new PathMeasure();
				}
				mPathMeasure.setPath(mPath, false);

				float len = mPathMeasure.getLength();
				start = start * len;
				end = end * len;
				mPath.reset();
				// A wrapped range is drawn as start to the path end, then the path start to end.
				if (start > end) {
					mPathMeasure.getSegment(start, len, mPath, true);
					mPathMeasure.getSegment(0f, end, mPath, true);
				} else {
					mPathMeasure.getSegment(start, end, mPath, true);
				}
				mPath.rLineTo(0, 0);
			}
			mRenderPath.addPath(mPath, mFinalPathMatrix);

			PaintSpec fillColor = fullPath.mFill;
			// A color of 0 with no shader means fully transparent, so filling is skipped.
			boolean shouldFill = fillColor.mShader != null || fillColor.mColor != 0;
			if (shouldFill) {
				if (mFillPaint == null) {
					mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					mFillPaint.setStyle(Paint.Style.FILL);
				}

				final Paint fillPaint = mFillPaint;
				Shader mShader = fillColor.mShader;
				if (mShader != null) {
					// The shader follows the same matrix as the path so gradients move with it.
					mShader.setLocalMatrix(mFinalPathMatrix);
					fillPaint.setShader(mShader);
					fillPaint.setAlpha(Math.round(fullPath.mFillAlpha * 0xff));
				} else {
					fillPaint.setShader(null);
					fillPaint.setAlpha(0xff);
					int mColor = fillColor.mColor;
					float mFillAlpha = fullPath.mFillAlpha;
					// Multiplies the color's own alpha by mFillAlpha; e.g. alpha 128 times 0.5
					// gives 64 in the top byte with RGB kept.
					fillPaint.setColor((mColor & 0xffffff) | ((int) (Color.alpha(mColor) * mFillAlpha) << 24));
				}
				// The fill paint is shared by all paths, so state a previous path set is reset
				// here.
				fillPaint.setColorFilter(null);
				mRenderPath.setFillType(fullPath.mFillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
				canvas.drawPath(mRenderPath, fillPaint);
			}

			final PaintSpec strokeColor = fullPath.mStroke;
			boolean shouldStroke = strokeColor.mShader != null || strokeColor.mColor != 0;
			if (shouldStroke) {
				if (mStrokePaint == null) {
					mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					mStrokePaint.setStyle(Paint.Style.STROKE);
				}

				final Paint strokePaint = mStrokePaint;
				// Join and cap are only set when present; a null keeps whatever the shared paint
				// last held.
				if (fullPath.mStrokeJoin != null) {
					strokePaint.setStrokeJoin(fullPath.mStrokeJoin);
				}

				if (fullPath.mStrokeCap != null) {
					strokePaint.setStrokeCap(fullPath.mStrokeCap);
				}

				strokePaint.setStrokeMiter(fullPath.mStrokeMiter);

				Shader shader = strokeColor.mShader;
				if (shader != null) {
					shader.setLocalMatrix(mFinalPathMatrix);
					strokePaint.setShader(shader);
					strokePaint.setAlpha(Math.round(fullPath.mStrokeAlpha * 0xff));
				} else {
					strokePaint.setShader(null);
					strokePaint.setAlpha(0xff);
					int strokeColorInt = strokeColor.mColor;
					float strokeAlpha = fullPath.mStrokeAlpha;
					strokePaint.setColor((strokeColorInt & 0xffffff) | ((int) (Color.alpha(strokeColorInt) * strokeAlpha) << 24));
				}
				strokePaint.setColorFilter(null);
				// Width scales by the smaller viewport scale and the group's minimal scale; e.g.
				// width 2, matrixScale 1, minScale 2 gives 4 px.
				strokePaint.setStrokeWidth(fullPath.mStrokeWidth * (matrixScale * minScale));
				canvas.drawPath(mRenderPath, strokePaint);
			}
		}
	}

	private float getMatrixScale(Matrix groupStackedMatrix) {
		// Given unit vectors A = (0, 1) and B = (1, 0).
		// After matrix mapping, we got A' and B'. Let theta = the angel b/t A' and B'.
		// Therefore, the final scale we want is min(|A'| * sin(theta), |B'| * sin(theta)),
		// which is (|A'| * |B'| * sin(theta)) / max (|A'|, |B'|);
		// If  max (|A'|, |B'|) = 0, that means either x or y has a scale of 0.
		//
		// For non-skew case, which is most of the cases, matrix scale is computing exactly the
		// scale on x and y axis, and take the minimal of these two.
		// For skew case, an unit square will mapped to a parallelogram. And this function will
		// return the minimal height of the 2 bases.
		float[] unitVectors = new float[]{0, 1, 1, 0};
		groupStackedMatrix.mapVectors(unitVectors);
		float scaleX = (float) Math.hypot(unitVectors[0], unitVectors[1]);
		float scaleY = (float) Math.hypot(unitVectors[2], unitVectors[3]);
		// The cross product is the mapped parallelogram's area; dividing by the longer side gives
		// the shorter height. E.g. scales 2 and 3 give area 6, 6 / 3 = 2.
		float crossProduct = unitVectors[0] * unitVectors[3] - unitVectors[1] * unitVectors[2];
		float maxScale = Math.max(scaleX, scaleY);

		float matrixScale = 0;
		if (maxScale > 0) {
			matrixScale = Math.abs(crossProduct) / maxScale;
		}

		return matrixScale;
	}

	public static final Matrix IDENTITY_MATRIX = new Matrix();

	public float getAlpha() {
		return getRootAlpha() / 255.0f;
	}

	public int getRootAlpha() {
		return mRootAlpha;
	}

	public void setAlpha(float alpha) {
		// Truncates; 0.5 becomes 127, which reads back as about 0.498.
		setRootAlpha((int) (alpha * 255));
	}

	public void setRootAlpha(int alpha) {
		mRootAlpha = alpha;
	}

	/**
	 * Paints and the path measure are not copied; they are created on first use in drawPath.
	 */
	public DrawableHolder(DrawableHolder copy) {
		// Deep copy for mRootGroup.
		mRootGroup = new GroupNode(copy.mRootGroup, mVGTargetsMap);
		// Copy mRenderPath and mFinalPath.
		mRenderPath = new Path(copy.mRenderPath);
		mFinalPath = new Path(copy.mFinalPath);

		mBaseWidth = copy.mBaseWidth;
		mBaseHeight = copy.mBaseHeight;
		mViewportWidth = copy.mViewportWidth;
		mViewportHeight = copy.mViewportHeight;
		mRootAlpha = copy.mRootAlpha;
		mRootName = copy.mRootName;
		if (copy.mRootName != null) {
			// The copy registers itself under the root name in its own targets map.
			mVGTargetsMap.put(copy.mRootName, this);
		}

		mAutoMirrored = copy.mAutoMirrored;
	}
}
