/*
 * Contract for marking a Target as selected, with an append flag, and for asking whether a Target
 * is selected.
 */
package unnamed;

public interface SelectionHandler {

	void setSelected(Target selectedTarget, boolean append);
	
	boolean isSelected(Target target);
}
