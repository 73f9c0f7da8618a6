/*
 * Parcelable holder for saved fragment-manager state. writeToParcel writes eight values in a fixed
 * order: active list, added tags, state array, index, primary id, back-stack names, back-stack
 * entries and retained list. Any reader must consume them in that same order. The no-argument
 * constructor pre-creates the two back-stack lists, while the int constructor leaves every field
 * at its default.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressLint({"BanParcelableUsage"})
public final class FragmentManagerState implements Parcelable {
    public static final Creator CREATOR = new ParcelCreator3(7);

    public ArrayList activeFragments;
    public String primaryParentId;

    public ArrayList addedTags;
    public androidx.fragment.app.SKDHA[] fragmentStates;
    public int backStackIndex;
    public ArrayList backStackNames;
    public ArrayList backStackEntries;
    public ArrayList retainedFragments;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The order of these writes is the wire format, so changing or inserting a field shifts
        // every value after it for the reader.
        parcel.writeTypedList(this.activeFragments);
        parcel.writeStringList(this.addedTags);
        parcel.writeTypedArray(this.fragmentStates, flags);
        parcel.writeInt(this.backStackIndex);
        parcel.writeString(this.primaryParentId);
        parcel.writeStringList(this.backStackNames);
        parcel.writeTypedList(this.backStackEntries);
        parcel.writeTypedList(this.retainedFragments);
    }

    // Only backStackNames and backStackEntries start as empty lists; activeFragments, addedTags,
    // retainedFragments and fragmentStates stay null until assigned.
    public FragmentManagerState() {
        this.primaryParentId = null;
        this.backStackNames = new ArrayList();
        this.backStackEntries = new ArrayList();
    }

    // The argument is not used, and every field keeps its default: null references and a zero
    // backStackIndex.
    public FragmentManagerState(int ignored) {
    }

}
