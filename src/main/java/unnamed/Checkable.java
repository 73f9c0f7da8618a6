/*
 * A single query for whether an implementor is in its checked state.
 */
package unnamed;

public interface Checkable {
	boolean isChecked();
}
