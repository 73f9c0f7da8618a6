/*
 * A BaseActivity subclass with no members of its own, using inherited behaviour unchanged.
 */
package unnamed;

public final class EmptyScreen extends BaseActivity {
}
