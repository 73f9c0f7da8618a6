/*
 * Looks up a component for a class, either with extra arguments or by default.
 */
package unnamed;

////////////////////////////////////////////////////////////////////////////////

public interface ComponentProvider {

  Component getService(Class type, ExtrasBundle extras);

  Component getDefaultService(Class type);
}
