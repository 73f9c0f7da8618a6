/*
 * An interface with no methods, which any class can implement to act as a marker type.
 */
package unnamed;

public interface Tag {
}
