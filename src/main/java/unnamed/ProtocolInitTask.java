/*
 * Runnable whose run only calls NativeProtocol's static QxoeSJRL method.
 */
package unnamed;

import com.facebook.internal.NativeProtocol;

public final class ProtocolInitTask implements Runnable {
    @Override
    public final void run() {
        NativeProtocol.QxoeSJRL();
    }
}
