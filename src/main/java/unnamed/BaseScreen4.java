/*
 * Base for parcelable state that wraps a parent Parcelable and writes it first. EMPTY_STATE marks
 * "no parent": passing it stores null, and reading null back from a parcel yields EMPTY_STATE.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseScreen4 implements Parcelable {
    public static final Parcelable.Creator CREATOR;
    public static final EmptyBaseScreen EMPTY_STATE;
    public final Parcelable superState;

    static {
        EMPTY_STATE = new EmptyBaseScreen();
        CREATOR = new ParcelCreator4(1);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public BaseScreen4() {
        this.superState = null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.superState, i);
    }

    public BaseScreen4(Parcelable superState) {
        // Callers without parent state pass EMPTY_STATE, because null is rejected here.
        if (superState == null) throw new IllegalArgumentException("superState must not be null");
        this.superState = superState == EMPTY_STATE ? null : superState;
    }

    public BaseScreen4(Parcel parcel, ClassLoader classLoader) {
        Parcelable parcelable = parcel.readParcelable(classLoader);
        this.superState = parcelable == null ? EMPTY_STATE : parcelable;
    }
}
