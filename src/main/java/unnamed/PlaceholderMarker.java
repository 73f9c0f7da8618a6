/*
 * Deprecated empty class with no members or behaviour.
 */
package unnamed;

@Deprecated
public final class PlaceholderMarker {

}
