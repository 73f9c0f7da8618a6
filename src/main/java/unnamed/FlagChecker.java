/*
 * Contract for objects that report two independent boolean states, readiness and activity.
 */
package unnamed;

public interface FlagChecker {
    boolean isActive();

    boolean isReady();
}
