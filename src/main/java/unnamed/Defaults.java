/*
 * Holds one zero-valued int constant on a GameMain subclass.
 */
package unnamed;

public final class Defaults extends GameMain {
    public static final int ZERO = 0;
}
