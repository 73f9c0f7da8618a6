/*
 * Single-method callback that maps one Object value to another through invoke.
 */
package unnamed;

public interface Transformer2 {

   Object invoke(Object value);
}
