/*
 * Recreates parcelled objects of one of two types chosen at construction: type 0 goes to SKDHA's
 * Parcel constructor, any other value builds a LabelCount from a string then an int, in that
 * order; newArray makes arrays of the same type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator2 implements Parcelable.Creator {
    public final int type;

    public ParcelCreator2(int i) {
        this.type = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                return new androidx.fragment.app.SKDHA(parcel);
            default:
                LabelCount labelCount = new LabelCount();
                labelCount.label = parcel.readString();
                labelCount.count = parcel.readInt();
                return labelCount;
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new androidx.fragment.app.SKDHA[i];
            default:
                return new LabelCount[i];
        }
    }
}
