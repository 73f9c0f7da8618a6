/*
 * Rebuilds SavedStateParcel objects from a Parcel for Android's Parcelable machinery; the
 * one-argument form passes a null class loader, and newArray returns a typed array of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new SavedStateParcel(parcel, null);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new SavedStateParcel[n];
    }

    @Override
    public final Object createFromParcel(final Parcel parcel, final ClassLoader classLoader) {
        return new SavedStateParcel(parcel, classLoader);
    }
}
