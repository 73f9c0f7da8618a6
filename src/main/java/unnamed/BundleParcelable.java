/*
 * Wraps a Bundle so it can pass through a Parcel: the constructor reads it with readBundle and
 * writeToParcel writes it back with writeBundle.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage, ParcelClassLoader")
public final class BundleParcelable implements Parcelable {
    public static final Parcelable.Creator CREATOR = new TypedCreator(2);
    public final Bundle bundle;

    public BundleParcelable(Parcel parcel, ClassLoader classLoader) {
        this.bundle = parcel.readBundle();
        // The class loader is set only when both are non-null, so a null bundle read from the
        // parcel stays null.
        if (classLoader != null && this.bundle != null) {
            this.bundle.setClassLoader(classLoader);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(this.bundle);
    }
}
