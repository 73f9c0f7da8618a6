/*
 * Holds per-screen state: the MenuScreen2 is fixed at construction, and the other fields start as
 * null, false or zero until set.
 */
package unnamed;

public final class TrackerState {
    public final MenuScreen2 context;
    public SpriteEntity config;
    public boolean isActive;
    public Preview listener;
    public Creature session;
    public long timestampMillis;

    public TrackerState(MenuScreen2 screen) {
        this.context = screen;
    }
}
