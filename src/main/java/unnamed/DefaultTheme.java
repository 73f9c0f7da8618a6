/*
 * Concrete subclass of BaseTheme with an empty body, so it behaves exactly like BaseTheme.
 */
package unnamed;

public final class DefaultTheme extends BaseTheme {
}
