package unnamed;

/**
 * Runs queued tasks on at most {@code maxWorkers} workers dispatched through a delegate dispatcher.
 */
public final class SerialWorkerExecutor extends TaskDispatcher implements Runnable, DelayProvider {
    public final TaskDispatcher delegate;
    public final DelayProvider fallback;
    // max number of workers for current dispatcher
    public final int maxWorkers;
    // pending tasks
    public final TaskQueue taskQueue;

    /**
     * Number of active workers, intended to allocate up to [maxWorkers].
     * As soon as worker finds no tasks, it decrements the counter and exits.
     */
    private volatile int runningWorkers;
    public final Object lock;

    public SerialWorkerExecutor(final HostDispatcher delegate, final int maxWorkers) {
        this.delegate = delegate;
        this.maxWorkers = maxWorkers;
        DelayProvider delay;
        // The delegate's own delay support is reused when it has one; otherwise DefaultDelay is
        // the fallback.
        if ((Object) delegate instanceof DelayProvider) {
            delay = (DelayProvider) (Object) delegate;
        }
        else {
            delay = null;
        }
        DelayProvider resolvedDelay = delay;
        if (delay == null) {
            resolvedDelay = DefaultDelay.INSTANCE;
        }
        this.fallback = resolvedDelay;
        this.taskQueue = new TaskQueue();
        this.lock = new Object();
    }

    @Override
    public final void dispatch(final KeyedContext keyedContext, final Runnable runnable) {
        // The task is queued before the worker count is checked, so a worker that is already
        // running can pick it up even when no new worker starts.
        this.taskQueue.add(runnable);
        // This unlocked read is only a fast path. The count is checked again under the lock so it
        // never goes past maxWorkers.
        if (this.runningWorkers < this.maxWorkers) {
            synchronized (this.lock) {
                if (this.runningWorkers >= this.maxWorkers) {
                    return;
                }
                ++this.runningWorkers;
            }
            // The executor hands itself to the delegate as the worker body, which is run.
            this.delegate.dispatch(this, this);
        }
    }

    @Override
    public final void run() {
        while (true) {
            int n = 0;
            while (true) {
                Runnable runnable = (Runnable) this.taskQueue.poll();
                if (runnable == null) {
                    break;
                }
                try {
                    runnable.run();
                }
                catch (Throwable t) {
                    // A failing task is reported and the worker carries on with the next task.
                    ExceptionHandlers.handle(Vector2Holder.EMPTY, t);
                }
                // After a batch of tasks, give the delegate a chance to run other work.
                if (++n >= 16 && this.delegate.isDispatchNeeded()) {
                    this.delegate.dispatch(this, this);
                    return;
                }
            }
            // The count is dropped and the queue checked under the same lock, so a task added just
            // after polling found nothing still has a worker.
            synchronized (this.lock) {
                --this.runningWorkers;
                if (this.taskQueue.size() == 0) {
                    return;
                }
                // The worker takes its slot back and polls again.
                ++this.runningWorkers;
                final UnitValue unit = UnitValue.INSTANCE;
            }
        }
    }
}
