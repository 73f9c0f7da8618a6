/*
 * Thread factory that passes every runnable to a static helper of DefaultHeartBeatController,
 * which builds the returned thread.
 */
package unnamed;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.util.concurrent.ThreadFactory;

public final class HeartBeatThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return DefaultHeartBeatController.FvgTyc(runnable);
    }
}
