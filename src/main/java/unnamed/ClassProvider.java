/*
 * Interface for objects that report a Class through target().
 */
package unnamed;

public interface ClassProvider {

    Class target();
}
