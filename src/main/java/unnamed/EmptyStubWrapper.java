/*
 * Declares a final subclass that adds no members of its own to its parent.
 */
package unnamed;

public final class EmptyStubWrapper extends FacebookAuthHelper {
}
