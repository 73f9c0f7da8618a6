/*
 * Touch listener for a ListView that turns the finger's position near each edge into a signed
 * scroll amount and starts a scroll runnable when the list can move that way. computeOverscroll
 * measures how deep the touch is in an edge zone, shapes that depth with an accelerating
 * interpolator and scales it within min and max bounds. handleTouch stores the results in
 * mScroller, and canScroll checks the list in the direction of the vertical sign. mRunning,
 * mAnimating and mDelayed carry state between events, and up or cancel calls updateScroller.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

public final class OverScrollTouchListener implements View.OnTouchListener {
    /**
     * Read once when the class loads, then copied into tapTimeoutMs as the delay before the first
     * scroll of a gesture starts.
     */
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();

    // Current state of the over-scroll animation.
    public final ScrollState mScroller = new ScrollState();

    public final AccelerateInterpolator mInterpolator = new AccelerateInterpolator();

    /**
     * In each per-axis array, index 0 is horizontal and index 1 is vertical, matching
     * computeOverscroll's isVert argument.
     */
    public final float[] mFriction = {0f,0f};

    /**
     * Upper bound on the edge-zone size derived from mFriction, unbounded here.
     */
    public final float[] mMaxVelocity = {Float.MAX_VALUE, Float.MAX_VALUE};

    public final float[] mScaleFactor = {0f,0f};

    /**
     * mOverscrollMin and mOverscrollMax bound the magnitude of any nonzero scroll amount.
     */
    public final float[] mOverscrollMin = {0f,0f};

    public final float[] mOverscrollMax = {Float.MAX_VALUE,Float.MAX_VALUE};

    public final View mView;
    public RecorderHolder mScrollRunnable;
    /**
     * handleTouch ignores every event until this is true, and the constructor leaves it false.
     */
    public boolean mTouchEnabled;
    /**
     * Set after the first start, so later starts run at once; ACTION_DOWN clears it.
     */
    public boolean mDelayed;
    /**
     * While true no new scroll starts, and in edge mode 1 a position past the edge counts as a
     * full ratio of 1.
     */
    public boolean mRunning;
    public boolean mTouchDown;
    public boolean mAnimating;
    /**
     * Selects the ratio rule in computeOverscrollRatio; the constructor fixes it at 1.
     */
    public final int        edgeMode;
    public final int        tapTimeoutMs;
    public final ListView listView;

    public OverScrollTouchListener(ListView lv) {
        mScroller.startTime = Long.MIN_VALUE;
        mScroller.lastTime = -1;
        mScroller.startOffset = 0;
        mView = lv;
        float densityX = Resources.getSystem().getDisplayMetrics().density;

        // Bounds scale with density: at 2.0, (int)(3150.5)/1000 gives a max of 3.15 and
        // (int)(630.5)/1000 gives a min of 0.63.
        mOverscrollMax[0] = mOverscrollMax[1] = (int) (1575 * densityX + 0.5f) / 1000f;

        mOverscrollMin[0] = mOverscrollMin[1] = (int) (315 * densityX + 0.5f) / 1000f;

        edgeMode = 1;
        mMaxVelocity[0] = mMaxVelocity[1] = Float.MAX_VALUE;
        // Friction 0.2 makes each edge zone a fifth of the extent, and scale 0.001 makes the full
        // amount a thousandth of the window size before clamping.
        mFriction[0] = mFriction[1] = 0.2f;
        mScaleFactor[0] = mScaleFactor[1] = 0.001f;

        tapTimeoutMs = TAP_TIMEOUT;
        final int durationX = 500;
        mScroller.durationX = durationX;
        mScroller.duration = durationX;
        this.listView = lv;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return handleTouch(v, event);
    }

    // Util methods.

    public static float clamp(float n, float min, float max) {
        if (n > max) return max;
        if (n < min) return min;
        return n;
    }

    /**
     * Depth of pos in an edge zone of size overscrollSize, from 1 at the edge down to 0 at the
     * zone's inner side: size 80 and pos 20 give 1 - 20/80 = 0.75. Mode 2 instead gives a positive
     * value only for negative pos.
     */
    public final float computeOverscrollRatio(float pos, float overscrollSize) {
        // A zero-size zone returns 0 instead of dividing by zero.
        if (overscrollSize == 0f) {
            return 0f;
        }

        switch (edgeMode) {
            case 0:
            case 1:
                if (pos < overscrollSize) {
                    if (pos >= 0f) {
                        return 1f - pos / overscrollSize;
                    } else if ((edgeMode == 1) && mRunning) {
                        return 1f;
                    }
                }
                break;
            case 2:
                if (pos < 0f) return pos / -overscrollSize;
                break;
        }
        return 0f;
    }

    public final boolean canScroll() {
        // y / |y| is 1 or -1. A y of 0 gives NaN, which casts to 0 and returns false below.
        int direction = (int) (this.mScroller.y / Math.abs(this.mScroller.y));
        // The horizontal direction is computed but not used.
        Math.abs(this.mScroller.x);

        final ListView view = listView;
        int itemCount = view.getCount();
        if (itemCount == 0 || direction == 0) {
            return false;
        }

        int childCount = view.getChildCount();
        int firstPosition = view.getFirstVisiblePosition();

        // Down is possible while items lie past the last visible child or the last child extends
        // below the list's height.
        if (direction > 0) {
            return firstPosition + childCount < itemCount
                    || view.getChildAt(childCount - 1).getBottom() > view.getHeight();
        }

        // Up is possible while item 0 is not first visible or the first child starts above the
        // top.
        return firstPosition > 0 || view.getChildAt(0).getTop() < 0;
    }

    /**
     * While mAnimating is set this only clears mRunning. Otherwise it clamps the elapsed time to
     * [0, duration] and recomputes the offset: with duration 500, 620 ms gives 500 and -30 gives
     * 0.
     */
    public final void updateScroller() {

            if (mAnimating) {
                mRunning = false;
                return;
            }

            ScrollState scroller = mScroller;
            long now = AnimationUtils.currentAnimationTimeMillis();
            int currTime = (int) (now - scroller.startTime);
            int duration = scroller.duration;
            int timePassed;
            if (currTime > duration) {
                timePassed = duration;
                scroller.elapsed = timePassed;
            } else {
                timePassed = currTime;
                if (currTime < 0) timePassed = 0;
                scroller.elapsed = timePassed;
            }

            scroller.offset = scroller.computeOffset(now);
            scroller.lastTime = now;

    }

    public final float computeOverscroll(int isVert, float mousePos, float extent, float windowSize) {
        float friction = mFriction[isVert];
        float frictionSize = clamp(friction * extent, 0.0f, mMaxVelocity[isVert]);
        float startDiff = computeOverscrollRatio(mousePos, frictionSize);
        float endDiff = computeOverscrollRatio(extent - mousePos, frictionSize);
        // The far-edge depth uses extent - pos, so touches near the start give a negative diff and
        // touches near the end a positive one. Example: extent 400 gives a zone of 80, and pos 380
        // gives end 0.75, start 0, diff 0.75.
        float diff = endDiff - startDiff;
        float fdiff = 0.0f;
        // Interpolation runs on the magnitude and the sign is reapplied afterward: 0.75 becomes
        // 0.5625 under the default t² curve.
        if (diff < 0.0f) {
            float idiff = mInterpolator.getInterpolation(-diff);
            fdiff = clamp(-idiff, -1.0f, 1.0f);
        } else if (diff > 0.0f) {
            float idiff = mInterpolator.getInterpolation(diff);
            fdiff = clamp(idiff, -1.0f, 1.0f);
        }

        if (fdiff != 0.0f) {
            float mScaleFactor = this.mScaleFactor[isVert];
            float mOverscrollMin = this.mOverscrollMin[isVert];
            float mOverscrollMax = this.mOverscrollMax[isVert];
            float factorSize = mScaleFactor * windowSize;
            // Magnitude is clamped and then signed, so 0.5625 × (0.001 × window 400) = 0.225 is
            // raised to the minimum, 0.63 at density 2.
            float scroll = fdiff > 0.0f ? clamp(fdiff * factorSize, mOverscrollMin, mOverscrollMax) :
                    (-clamp(-fdiff * factorSize, mOverscrollMin, mOverscrollMax));
            return scroll;
        }

        return 0.0f;
    }

    // Touch handling.

    public final boolean handleTouch(View v, MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        // ACTION_DOWN resets the flags and falls through, so a press is handled like a move.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDown = true;
                mDelayed = false;
            case MotionEvent.ACTION_MOVE:
                final View view = mView;

                // Extent comes from the touched view and scaling from mView's size, on each axis.
                float x = computeOverscroll(0, event.getX(), v.getWidth(), view.getWidth());
                float y = computeOverscroll(1, event.getY(), v.getHeight(), view.getHeight());

                ScrollState state = mScroller;
                state.x = x;
                state.y = y;

                // A scroll starts only when none is running and the list can move toward y's sign.
                if (!mRunning && canScroll()) {
                    if (mScrollRunnable == null) {
                        mScrollRunnable = new RecorderHolder(this, 6);
                    }

                    mRunning = true;
                    mAnimating = true;

                    int delay = tapTimeoutMs;
                    // The first start waits tapTimeoutMs. Later starts, or a timeout of zero or
                    // less, run immediately.
                    if (mDelayed || delay <= 0) {
                        mScrollRunnable.run();
                    } else {
                        ViewUtils.postOnAnimationDelayed(view, mScrollRunnable, delay);
                    }

                    mDelayed = true;
                }

                // Returns false so the list still receives the event for its own scrolling.
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel fall through after updating, so they also return false.
                updateScroller();
            case MotionEvent.ACTION_OUTSIDE:
            default:
                return false;
        }
    }

}
