/*
 * Routes menu open and close callbacks to static MenuOwner helpers, passing the owner given at
 * construction and the received index.
 */
package unnamed;

public final class ForwardingCallbacks extends MenuViewCallback {
    public final MenuOwner target;

    public ForwardingCallbacks(MenuOwner menuOwner) {
        super(menuOwner);
        this.target = menuOwner;
    }

    @Override // unnamed.MenuViewCallback
    public final void onCloseMenu(int i) {
        MenuOwner.closeMenu(this.target, i);
    }

    @Override // unnamed.MenuViewCallback
    public final void onOpenMenu(int position) {
        MenuOwner.openMenu(this.target, position);
    }
}
