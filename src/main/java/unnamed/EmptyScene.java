/*
 * A concrete AppResources subclass that declares no members of its own.
 */
package unnamed;

public final class EmptyScene extends AppResources {
}
