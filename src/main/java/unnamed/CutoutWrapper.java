/*
 * Holds a display cutout so it can be compared by value. Equality compares the wrapped cutouts
 * through a helper, the hash is the cutout's own hash or 0 for null, and toString wraps the
 * cutout's text.
 */
package unnamed;

import android.view.DisplayCutout;

/**
 * Wrapper around a {@link android.view.DisplayCutout} with value equality.
 */
public final class CutoutWrapper {

    public final DisplayCutout mCutout;

    public CutoutWrapper(DisplayCutout cutout) {
        mCutout = cutout;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CutoutWrapper that = (CutoutWrapper) o;
        return ObjectHelper.equal(mCutout, that.mCutout);
    }

    @Override
    public int hashCode() {
        return mCutout == null ? 0 : mCutout.hashCode();
    }

    @Override
    public String toString() {
        return "DisplayCutoutCompat{" +
                mCutout +
                "}";
    }

}
