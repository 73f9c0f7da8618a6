/*
 * Forwards each onAttachFragment call to the fragment given at construction, so that parent
 * fragment reacts whenever another fragment is attached.
 */
package unnamed;

public final class FragmentAttachListener
		implements AttachListener {

	public final androidx.fragment.app.Fragment parentFragment;

	public FragmentAttachListener(androidx.fragment.app.Fragment parentFragment) {
		this.parentFragment = parentFragment;
	}

	@Override
	public final void onAttachFragment(androidx.fragment.app.Fragment fragment) {
		parentFragment.onAttachFragment(fragment);
	}
}
