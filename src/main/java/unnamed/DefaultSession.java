/*
 * Concrete session that adds nothing to the base class's construction.
 */
package unnamed;

public final class DefaultSession extends Session {
    public DefaultSession(EventListener host) {
        super(host);
    }
}
