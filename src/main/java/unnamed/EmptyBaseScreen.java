/*
 * Concrete final subclass of BaseScreen4 that adds no members of its own.
 */
package unnamed;

public final class EmptyBaseScreen extends BaseScreen4 {
}
