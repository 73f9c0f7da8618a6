/*
 * Base session state: a host listener, a fresh config buffer, and an index starting at 0.
 */
package unnamed;

public abstract class Session {
    public final ConfigHolder2 mBuffer;
    public int mIndex;
    public final EventListener mHost;

    public Session(EventListener host) {
        mIndex = 0;
        mBuffer = new ConfigHolder2();
        mHost = host;
    }
}
