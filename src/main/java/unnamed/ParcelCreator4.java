/*
 * Parcelable creator shared by three types, chosen by kind: 0 builds a SavedState, 1 yields
 * BaseScreen4.EMPTY_STATE, and any other value builds a BundleParcelable. Both createFromParcel
 * variants branch the same way and differ only in the class loader they pass along, which is null
 * in the plain one.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator4 implements Parcelable.ClassLoaderCreator {
  public final int kind;

  public ParcelCreator4(int i) {
    this.kind = i;
  }

  @Override // android.os.Parcelable.Creator
  public final Object createFromParcel(Parcel parcel) {
    int i = this.kind;
    if (i == 0) {
      return new SavedState(parcel, null);
    }
    if (i != 1) {
      return new BundleParcelable(parcel, null);
    }
    // Kind 1 parcels must hold a null superstate; a non-null one throws IllegalStateException.
    // Otherwise the shared empty instance is returned rather than a new object.
    if (parcel.readParcelable(null) != null) {
      throw new IllegalStateException("superState must be null");
    }
    return BaseScreen4.EMPTY_STATE;
  }

  @Override // android.os.Parcelable.ClassLoaderCreator
  public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
    int i = this.kind;
    if (i == 0) {
      return new SavedState(parcel, classLoader);
    }
    if (i != 1) {
      return new BundleParcelable(parcel, classLoader);
    }
    if (parcel.readParcelable(classLoader) != null) {
      throw new IllegalStateException("superState must be null");
    }
    return BaseScreen4.EMPTY_STATE;
  }

  @Override // android.os.Parcelable.Creator
  public final Object[] newArray(int i) {
    int i2 = this.kind;
    // The array type follows the same kind mapping as createFromParcel.
    return i2 != 0 ? i2 != 1 ? new BundleParcelable[i] : new BaseScreen4[i] : new SavedState[i];
  }
}
