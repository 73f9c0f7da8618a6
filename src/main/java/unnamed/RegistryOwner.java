/*
 * Declares one accessor that returns the implementer's ptffojM registry.
 */
package unnamed;

public interface RegistryOwner {
  androidx.activity.result.ptffojM getRegistry();
}
