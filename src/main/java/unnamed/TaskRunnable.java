/*
 * A Runnable whose three untyped slots mean different things depending on taskType, and run casts
 * them to the types each case needs. If a slot holds the wrong type, run fails with a
 * ClassCastException before any work starts.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;

import java.util.concurrent.ThreadPoolExecutor;

public final class TaskRunnable
  implements Runnable
{
  public final Object extra;
  public final int taskType;
  public final Object target;
  public final Object resource;
  
  /**
   * For type 0, pass a FontRequest, a callback and a ThreadPoolExecutor; for any other type, pass
   * an EnhancedIntentService, an Intent and a TaskCompletionSource.
   */
  public TaskRunnable(Object target, int taskType, Object extra, Object resource)
  {
    this.taskType = taskType;
    this.target = target;
    this.extra = extra;
    this.resource = resource;
  }
  
  @Override
  public final void run()
  {
    // type 0 loads the emoji font on the given executor; any other type hands an intent to the service
    switch (taskType)
    {
    case 0:
    {
      FontRequest request = (FontRequest)target;
      MultiActionAwareActionModePromoCallback callback = (MultiActionAwareActionModePromoCallback)extra;
      ThreadPoolExecutor executor = (ThreadPoolExecutor)resource;
      try
      {
        FontInfo result = FontProvider.getFontInfo(request.request);
        // A null font info is thrown as an error, so it takes the same error path as any other
        // failure.
        if (result == null)
          throw new RuntimeException("EmojiCompat font provider not available on this device.");
        FontHandle handle = (FontHandle)result.handle;
        synchronized (handle.lock)
        {
          // The executor is set under handle.lock before load is called.
          handle.executor = executor;
        }
        // Unlike the failure path, this path does not shut the executor down here; it passes the
        // executor to ShutdownAfterCallback along with the callback.
        result.handle.load(new ShutdownAfterCallback(callback, executor));
      }
      catch (Throwable throwable)
      {
        // Any failure, including one thrown by load, goes to the callback, and then the executor
        // given for this load is shut down.
        callback.onError(throwable);
        executor.shutdown();
      }
      return;
    }
    default: 
      final EnhancedIntentService s = (EnhancedIntentService)target;
      final Intent i = (Intent)extra;
      final TaskCompletionSource comp = (TaskCompletionSource)resource;
      EnhancedIntentService.AtCsvQaw(s, i, comp);
      return;
    }
  }
}
