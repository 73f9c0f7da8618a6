/*
 * Forwards activity lifecycle events to the LifecycleObserverHolder of the outer ProcessLifecycle.
 * Each post-resume calls dispatchResume, and each post-start increments a started count.
 */
package unnamed;

import android.app.Activity;

public final class ResumeStartCallbacks extends EmptyActivityCallbacks {
  final ProcessLifecycle outer;

  public ResumeStartCallbacks(ProcessLifecycle lifecycle) {
    this.outer = lifecycle;
  }

  @Override // unnamed.EmptyActivityCallbacks
  public void onActivityPostResumed(Activity activity) {
    this.outer.holder.dispatchResume();
  }

  @Override // unnamed.EmptyActivityCallbacks
  public void onActivityPostStarted(Activity activity) {
    LifecycleObserverHolder holder = this.outer.holder;
    int i2 = holder.startedCount + 1;
    holder.startedCount = i2;
    // ON_START goes out only for the first started activity and only if a start is pending;
    // clearing pendingStart keeps later starts from sending it again.
    if (i2 == 1 && holder.pendingStart) {
      holder.registry.handleLifecycleEvent(LifecycleEvent.ON_START);
      holder.pendingStart = false;
    }
  }
}
