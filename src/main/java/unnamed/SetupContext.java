/*
 * Holds one static, mutable text shared across the process, null until something assigns it.
 */
package unnamed;

/**
 * The name of the last private conversation asked from a screen other than the setup screen
 * (BaseScreen3, menu item 4003; GameClient.handleNameRequest takes the name itself); nothing in
 * the tree reads it.
 */
public final class SetupContext {
    public static String pendingText;
}
