/*
 * Callback contract taking two arbitrary objects and returning one object.
 */
package unnamed;

public interface BinaryFunction {

    Object invoke(Object first, Object second);
}
