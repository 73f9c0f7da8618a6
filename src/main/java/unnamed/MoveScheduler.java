/*
 * A shared flag plus a running test: callers set dirty, and isRunning only reads Clock's request
 * flag and state without changing either.
 */
package unnamed;

/**
 * GameClient.scheduler: Creature marks it dirty when it starts a path (tryStartPath) and keeps
 * walking a reached path while it still runs (update).
 */
public final class MoveScheduler {
    public boolean dirty;

    // Minimal: runs while the path worker has a search requested or in progress (Clock); what
    // else the original scheduled is not known.
    public final boolean isRunning() {
        return Clock.requested || Clock.state == 2;
    }
}
