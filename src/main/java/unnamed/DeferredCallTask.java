/*
 * Packages a deferred call as a Runnable whose run hands two controller references and a flag to
 * Dispatcher.dispatch.
 */
package unnamed;

public final class DeferredCallTask implements Runnable {

	public final ControllerRef calleeRef;

	public final ControllerRef callerRef;

	public final boolean flag;

	public DeferredCallTask(ControllerRef calleeRef, ControllerRef callerRef, boolean flag,
			TaskScheduler scheduler) {
		this.calleeRef = calleeRef;
		this.callerRef = callerRef;
		this.flag = flag;
	}

	@Override
	public final void run() {
		// Each ref field is read when run executes, not when the task is built.
		Dispatcher.dispatch(
					this.calleeRef.ref,
					this.callerRef.ref,
					this.flag);
	}
}
