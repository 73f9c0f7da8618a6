/*
 * Android binder interface of three boolean-returning calls, each of which may throw
 * RemoteException if delivery across processes fails.
 */
package unnamed;

import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteControl extends IInterface {

    boolean launch(InputAdapter callback, Uri uri) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    boolean attachListener(ContextWrapper2 listener) throws RemoteException;
}
