/*
 * Declares one accessor that returns a KeyedRegistry from any implementer.
 */
package unnamed;

public interface DefaultExtrasOwner {
	KeyedRegistry getDefaultViewModelCreationExtras();
}
