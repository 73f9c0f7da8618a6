package unnamed;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy for the "android.support.customtabs.ICustomTabsService" interface.
 */
public final class CustomTabsServiceProxy implements IRemoteControl {

	/** Remote {@link IBinder} the calls are sent to */
	public IBinder mBinder;

	/**
	 * Sends transaction 2 with a zero long argument.
	 *
	 * @return Whether the remote side reported success.
	 */
	@Override
	public final boolean isEnabled() throws RemoteException {
		// Both parcels come from the shared pool and are recycled in the finally block, so they
		// are returned even when transact or readException throws.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The token must come first; the remote side checks it before reading arguments and
			// rejects a mismatched interface.
			data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
			data.writeLong(0L);
			mBinder.transact(2, data, reply, 0);
			// Rethrows an exception the remote side wrote into the reply; it must run before
			// reading the result int.
			reply.readException();
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Sends transaction 3 with the given callback binder.
	 *
	 * @param callback Binder passed to the remote side.
	 * @return Whether the remote side reported success.
	 */
	@Override
	public final boolean attachListener(DefaultTheme callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
			// A null callback is written as a null binder; the remote side receives null.
			data.writeStrongBinder(callback);
			mBinder.transact(3,
					data, reply, 0);
			reply.readException();
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Returns the IBinder object that this proxy is talking to.
	 * @return {@link IBinder} object.
	 */
	@Override
	public final IBinder asBinder() {
		return mBinder;
	}

	/**
	 * Sends transaction 4 with the given binder and {@link Uri}, followed by an
	 * empty bundle marker and a null list.
	 * @param package_  Binder passed to the remote side, may be null.
	 * @param recipient {@link Uri} to send, may be null.
	 * @return Whether the remote side reported success.
	 */
	@Override
	public final boolean launch(ParcelRequest package_, Uri recipient) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
			data.writeStrongBinder((package_ != null ? package_.asBinder() : null));
			// A 1 or 0 marker tells the remote side whether a Uri follows, so a null Uri still
			// keeps the argument order intact.
			if (recipient != null) {
				data.writeInt(1);
				recipient.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			// These two writes fill the remaining argument slots in order: a 0 marker for no
			// bundle, then a null list.
			data.writeInt(0);
			data.writeTypedList(null);
			mBinder.transact(4,
					data, reply, 0);
			reply.readException();
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
