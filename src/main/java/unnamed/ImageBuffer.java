/*
 * Wraps a libGDX Pixmap and the Texture made from it, with helpers that decode, create blank and
 * reorient images. The pixmap holds CPU-side pixels until uploadTexture turns it into a texture
 * and disposes it. After that, only the texture and the stored width and height remain, so pixel
 * work such as rotate must happen before upload. recycle and disposeAll release both halves, and
 * every releasing method leaves IconRenderer.blankIcon untouched.
 */
package unnamed;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.util.Random;

/**
 * A wrapper for a Pixmap and Texture
 * It is used so that any reference to a pixmap or a texture does not accidentally stay in memory. It can be safely recycled with one method.
 */
public final class ImageBuffer {

	// The pixmap and texture of this image, either one may be null depending on the state of this image.
	public Pixmap pixmap;
	public Texture texture;

	// The width and height of this image.
	public int width;
	public int height;

	/**
	 * Refreshed by touchTexture on each texture access.
	 */
	public long lastAccessMillis = System.currentTimeMillis();

	/**
	 * Builds a new buffer from the source pixels according to rotationDegrees; the ±90 and ±270
	 * cases swap the output dimensions, and unlisted values leave the result null. Whatever buffer
	 * was created is registered in AssetRegistry.images in the finally block, even when copying
	 * stopped on an exception.
	 */
	public static ImageBuffer rotate(ImageBuffer image, final int outputWidth, final int outputHeight,
									 final int rotationDegrees) {
		ImageBuffer output = null;
		try {
			if (rotationDegrees == 0) {
				output = ImageBuffer.createBlank(outputWidth, outputHeight);
				CacheKeys.drawImage(
						output.getPixmap(), image, 0,
						outputWidth, outputHeight, Pixmap.Blending.None
				);
			} else if (rotationDegrees == -360) {
				// Reverses each row: output pixel (x1, y) takes source pixel (outputWidth - 1 -
				// x1, y), so with a width of 4, column 0 comes from column 3.
				output = ImageBuffer.createBlank(outputWidth,outputHeight);
				int y1 = 0;
				for (int y = 0; y < outputHeight; y++) {
					int x1 = 0;
					for (int x = outputWidth - 1; x >= 0; x--) {
						CacheKeys.setPixel(
								output, x1, y1, image.getPixmap().getPixel(x, y)
						);
						x1++;
					}
					y1++;
				}
			} else if (rotationDegrees == -180) {
				// Reverses the row order: output row y takes source row outputHeight - 1 - y.
				output = ImageBuffer.createBlank(outputWidth,outputHeight);
				int y1 = 0;
				for (int y = 0; y < outputHeight; y++) {
					int x1 = 0;
					for (int x = 0; x < outputWidth; x++) {
						CacheKeys.setPixel(
								output, x1, y1, image.getPixmap().getPixel(x, outputHeight - 1 - y)
						);
						x1++;
					}
					y1++;
				}
			} else if (rotationDegrees == 180) {
				// Reverses both rows and columns, turning the image half a turn.
				output = ImageBuffer.createBlank(outputWidth,outputHeight);
				int y1 = 0;
				for (int y = 0; y < outputHeight; y++) {
					int x1 = 0;
					for (int x = 0; x < outputWidth; x++) {
						CacheKeys.setPixel(
								output, x1, y1, image.getPixmap().getPixel(outputWidth - 1 - x, outputHeight - 1 - y)
						);
						x1++;
					}
					y1++;
				}
			} else if (rotationDegrees == 270) {
				// The output is outputHeight wide and outputWidth tall. Each output row y takes
				// source column outputWidth - 1 - y, read from top to bottom.
				output = ImageBuffer.createBlank(outputHeight,outputWidth);
				int y1 = 0;
				for (int y = 0; y < outputWidth; y++) {
					int x1 = 0;
					for (int x = 0; x < outputHeight; x++) {
						CacheKeys.setPixel(
								output, x1, y1, image.getPixmap().getPixel(outputWidth - 1 - y, x)
						);
						x1++;
					}
					y1++;
				}
			} else if (rotationDegrees == -270) {
				output = ImageBuffer.createBlank(outputHeight,outputWidth);
				int y1 = 0;
				for (int y = 0; y < outputWidth; y++) {
					int x1 = 0;
					for (int x = 0; x < outputHeight; x++) {
						CacheKeys.setPixel(
								output, x1, y1, image.getPixmap().getPixel(outputWidth - 1 - y, outputHeight - 1 - x)
						);
						x1++;
					}
					y1++;
				}
			} else if (rotationDegrees == 90) {
				// Each output row y takes source column y, read from bottom to top.
				output = ImageBuffer.createBlank(outputHeight,outputWidth);
				int y1 = 0;
				for (int y = 0; y < outputWidth; y++) {
					int x1 = 0;
					for (int x = 0; x < outputHeight; x++) {
						CacheKeys.setPixel(
								output, x1, y1, image.getPixmap().getPixel(y, outputHeight - 1 - x)
						);
						x1++;
					}
					y1++;
				}
			} else if (rotationDegrees == -270) {
				output = ImageBuffer.createBlank(outputHeight,outputWidth);
				int y1 = 0;
				for (int y = 0; y < outputWidth; y++) {
					int x1 = 0;
					for (int x = 0; x < outputHeight; x++) {
						CacheKeys.setPixel(
								output, x1, y1, image.getPixmap().getPixel(y, outputHeight - 1 - x)
						);
						x1++;
					}
					y1++;
				}
			} else if (rotationDegrees == -90) {
				// Each output row y takes source column y, read from top to bottom, which
				// transposes the image.
				output = ImageBuffer.createBlank(outputHeight,outputWidth);
				int y1 = 0;
				for (int y = 0; y < outputWidth; y++) {
					int x1 = 0;
					for (int x = 0; x < outputHeight; x++) {
						CacheKeys.setPixel(
								output, x1, y1, image.getPixmap().getPixel(y, x)
						);
						x1++;
					}
					y1++;
				}
			}
		} catch (Exception ignored) {
			// Whatever was produced so far is still returned.
		} finally {
			if (output != null) {
				AssetRegistry.images.add(output);
			}
		}
		return output;
	}

	/**
	 * Decodes encoded image bytes into a pixmap and returns null when decoding fails. Unlike
	 * fromBytesTracked, it does not add the result to AssetRegistry.images.
	 */
	public static ImageBuffer fromBytes(byte[] bytes) {
		try {
			ImageBuffer i = new ImageBuffer();
			i.pixmap = new Pixmap(bytes, 0, bytes.length);
			i.width = i.pixmap.getWidth();
			i.height = i.pixmap.getHeight();
			return i;
		}
		catch (Exception e) {
			Random random = AppUtils.random;
			return null;
		}
	}

	public static ImageBuffer fromBytesTracked(byte[] bytes) {
		try {
			ImageBuffer i = new ImageBuffer();
			i.pixmap = new Pixmap(bytes, 0, bytes.length);
			i.width = i.pixmap.getWidth();
			i.height = i.pixmap.getHeight();
			AssetRegistry.images.add(i);
			return i;
		}
		catch (Exception e) {
			Random random = AppUtils.random;
			return null;
		}
	}

	/**
	 * Allocates an RGBA8888 pixmap of the given size, or returns null if allocation throws.
	 */
	public static ImageBuffer createBlank(int width, int height) {
		try {
			ImageBuffer i = new ImageBuffer();
			i.pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
			i.width = i.pixmap.getWidth();
			i.height = i.pixmap.getHeight();
			return i;
		}
		catch (Exception e) {
			Random random = AppUtils.random;
			return null;
		}
	}

	/**
	 * Uploads on first use, then records the access time. Returns null only if uploading or timing
	 * throws.
	 */
	public final Texture touchTexture() {
		try {
			uploadTexture();
			lastAccessMillis = System.currentTimeMillis();
			return texture;
		}
		catch (Exception e) {
			return null;

		}
	}

	/**
	 * Creates the texture only once. The pixmap is disposed afterwards, so later calls return
	 * early.
	 */
	public final void uploadTexture() {
		try {
			if (this.equals(IconRenderer.blankIcon)) return;
			if (this.pixmap == null) return;
			if (texture == null) {
				texture = new Texture(pixmap);
			}
			pixmap.dispose();
			pixmap = null;
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Hands the texture to AssetRegistry.texturesToDispose for later disposal instead of disposing
	 * it here; disposeAll disposes it at once.
	 */
	public final void recycle() {
		try {
			if (this.equals(IconRenderer.blankIcon)) return;
			if (pixmap != null) { pixmap.dispose(); pixmap = null; }
			if (texture != null) { AssetRegistry.texturesToDispose.add(texture); texture = null; }
		}
		catch (Exception ignored) {
		}
	}

	public final void disposeAll() {
		try {
			if (this.equals(IconRenderer.blankIcon)) return;
			if (pixmap != null) { pixmap.dispose(); pixmap = null; }
			if (texture != null) { texture.dispose(); texture = null; }
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * True after recycle or disposeAll, but false after uploadTexture, which keeps the texture.
	 */
	public final boolean isReleased() {
		return (texture == null && this.pixmap == null);
	}

	public final Pixmap getPixmap() {
		return this.pixmap;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}
}
