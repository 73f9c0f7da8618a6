package unnamed;

import android.os.IInterface;

// Interfaces for remote service mechanism.
public interface RemoteServiceInterface extends IInterface {
}
