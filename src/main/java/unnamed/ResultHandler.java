/*
 * Handler that delivers background results on its looper's thread. A message of type 1 carries the
 * result in its first argument and sends it to either the cancellation or the completion callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ResultHandler extends Handler {
    public ResultHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        MethodCall obj = (MethodCall)msg.obj;
        int msgType = msg.what;
        if (msgType == 1) {
            RequestHolder holder = obj.descriptor;
            Object result = obj.arguments[0];
            // The cancelled flag picks the callback, and status is set to 3 after either one runs.
            if (holder.cancelled.get()) {
                holder.onCancelled(result);
            } else {
                holder.onPostExecute(result);
            }

            holder.status = 3;
        } else if (msgType == 2) {
            obj.descriptor.getClass();
        }

    }
}
