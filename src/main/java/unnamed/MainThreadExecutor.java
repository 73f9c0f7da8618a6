/*
 * Runs work on the Android main thread through one lazily built Handler and keeps a fixed pool of
 * four worker threads. runOnMain creates that Handler on first use, then posts each runnable to
 * it; isMainThread tells whether the caller already runs on the main looper's thread.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainThreadExecutor extends BaseActivity {
    public final ExecutorService workerPool = Executors.newFixedThreadPool(4, new ThreadFactoryImpl());
    public volatile Handler mainHandler;
    public final Object handlerLock = new Object();

    public MainThreadExecutor() {
        super(0);
    }

    public static Handler createHandler(Looper looper) {
        // API 28 and up offer createAsync; older versions reach the (Looper, Callback, boolean)
        // constructor by reflection with async true, and any reflective failure falls back to an
        // ordinary Handler.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        try {
            return Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE)
                    .newInstance(looper, null, true);
        }
        catch (IllegalAccessException | InstantiationException | NoSuchMethodException exception) {
            return new Handler(looper);
        }
        catch (InvocationTargetException invocationTargetException) {
            return new Handler(looper);
        }
    }

    public final void runOnMain(Runnable runnable) {
        // The unlocked check skips the lock once the Handler exists, and the second check under
        // handlerLock keeps two racing threads from each building one.
        if (this.mainHandler == null) {
            Object object = this.handlerLock;
            synchronized (object) {
                if (this.mainHandler == null)
                    this.mainHandler = MainThreadExecutor.createHandler(Looper.getMainLooper());
            }
        }
        this.mainHandler.post(runnable);
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
