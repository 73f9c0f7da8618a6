/*
 * Passes its context key and binding source to BindingBase, adding no behavior of its own.
 */
package unnamed;

public final class ListEntryBinding extends BindingBase {
	public ListEntryBinding(ContextKey contextKey, BindingSource bindingSource) {
		super(contextKey, bindingSource);
	}
}
