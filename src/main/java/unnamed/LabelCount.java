/*
 * A Parcelable pair of a label and a count. writeToParcel writes the label and then the count, so
 * any reader must read them in that order.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public final class LabelCount implements Parcelable {
	public String label;
	public int count;
	
	public LabelCount(String text, int count)
	{
		this.label  = text;
		this.count = count;
	}
	
	@Override
	public final int describeContents() { return 0; }
	
	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.label);
		parcel.writeInt(this.count);
	}
	
	public LabelCount() {}
	
	public static final Creator CREATOR = new ParcelCreator2(1);
}
