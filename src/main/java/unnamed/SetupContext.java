package unnamed;

/**
 * The name of the last party invitation asked from a screen other than the setup screen
 * (BaseScreen3, menu item 4003); nothing in the tree reads it.
 */
public final class SetupContext {
    public static String pendingText;
}
