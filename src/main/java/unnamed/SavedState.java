/*
 * Parcelable view state that adds a position and a checked flag to the inherited superState.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends BaseScreen4 {
    public static final Parcelable.Creator CREATOR;
    public int position;
    public boolean checked;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // This write order must match the reading constructor: superState, then position, then
        // checked as 1 or 0.
        out.writeParcelable(this.superState, flags);
        out.writeInt(this.position);
        out.writeInt(this.checked ? 1 : 0);
    }

    static {
        CREATOR = new ParcelCreator4(0);
    }

    public SavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        this.position = source.readInt();
        // Any nonzero int reads back as true.
        this.checked = source.readInt() != 0;
    }

    public SavedState(Parcelable superState) {
        super(superState);
    }
}
