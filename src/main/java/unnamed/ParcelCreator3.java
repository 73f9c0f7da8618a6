/*
 * Parcelable creator whose kind, fixed at construction, picks which type it builds from a Parcel
 * and which array type it allocates. createFromParcel either passes the parcel to that type's own
 * constructor or reads fields straight from it in a fixed order. newArray must map each kind to
 * the same class as createFromParcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat$CustomAction;

import androidx.versionedparcelable.ParcelImpl;

import java.util.ArrayList;

public final class ParcelCreator3 implements Parcelable.Creator {
    /**
     * Values 0 to 8 each select one case below; any other value falls to the default and builds a
     * ParcelImpl.
     */
    public final int kind;

    public ParcelCreator3(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            default: {
                return new ParcelImpl(parcel);
            }
            case 8: {
                return new androidx.fragment.app.jbFYr(parcel);
            }
            case 7: {
                // Reads must follow the writer's order exactly: a jbFYr list, a string list, an
                // SKDHA array, an int, a string, a string list, a Bundle list, then a LabelCount
                // list. The null and empty lists set first are overwritten by those reads.
                SfHblIqW state = new SfHblIqW(0);
                state.RncFJD = null;
                state.QzabQuu = new ArrayList<>();
                state.oYDq = new ArrayList<>();
                state.AtCsvQaw = parcel.createTypedArrayList(androidx.fragment.app.jbFYr.CREATOR);
                state.dGPhcP = parcel.createStringArrayList();
                state.FvgTyc = (androidx.fragment.app.SKDHA[])parcel.createTypedArray(androidx.fragment.app.SKDHA.CREATOR);
                state.fqhm = parcel.readInt();
                state.RncFJD = parcel.readString();
                state.QzabQuu = parcel.createStringArrayList();
                state.oYDq = parcel.createTypedArrayList(Bundle.CREATOR);
                state.yDPPGUi = parcel.createTypedArrayList(LabelCount.CREATOR);
                return state;
            }
            case 6: {
                // The constructor consumes its part of the parcel first, so resultCode is the int
                // that follows it.
                ParcelDataA data = new ParcelDataA(parcel);
                data.resultCode = parcel.readInt();
                return data;
            }
            case 5: {
                return new WdKfg(parcel);
            }
            case 4: {
                return new ParcelDataB(parcel);
            }
            case 3: {
                return new PlaybackStateCompat$CustomAction(parcel);
            }
            case 2: {
                // Five ints are read in field order: AtCsvQaw, FvgTyc, fqhm, RncFJD, dGPhcP.
                ParcelableVolumeInfo parcelableVolumeInfo = new ParcelableVolumeInfo();
                parcelableVolumeInfo.AtCsvQaw = parcel.readInt();
                parcelableVolumeInfo.FvgTyc = parcel.readInt();
                parcelableVolumeInfo.fqhm = parcel.readInt();
                parcelableVolumeInfo.RncFJD = parcel.readInt();
                parcelableVolumeInfo.dGPhcP = parcel.readInt();
                return parcelableVolumeInfo;
            }
            case 1: {
                MediaSessionCompat$ResultReceiverWrapper wrapper = new MediaSessionCompat$ResultReceiverWrapper();
                // The wrapped ResultReceiver is read with the platform's own CREATOR.
                wrapper.AtCsvQaw = ResultReceiver.CREATOR.createFromParcel(parcel);
                return wrapper;
            }
            // Case 0 has no body and leaves the switch, reaching the MediaItem return below it.
            case 0: 
        }
        return new MediaBrowserCompat$MediaItem(parcel);
    }

    @Override
    public final Object[] newArray(int n) {
        // Same kind-to-class mapping as createFromParcel, including ParcelImpl for unknown kinds
        // and MediaItem for 0; each array comes back holding n nulls.
        switch (this.kind) {
            default: {
                return new ParcelImpl[n];
            }
            case 8: {
                return new androidx.fragment.app.jbFYr[n];
            }
            case 7: {
                return new SfHblIqW[n];
            }
            case 6: {
                return new ParcelDataA[n];
            }
            case 5: {
                return new WdKfg[n];
            }
            case 4: {
                return new ParcelDataB[n];
            }
            case 3: {
                return new PlaybackStateCompat$CustomAction[n];
            }
            case 2: {
                return new ParcelableVolumeInfo[n];
            }
            case 1: {
                return new MediaSessionCompat$ResultReceiverWrapper[n];
            }
            case 0: 
        }
        return new MediaBrowserCompat$MediaItem[n];
    }
}
