/*
 * Adapts a platform ActionProvider by forwarding visibility queries and action-view creation to
 * it. It also registers itself as the provider's visibility listener, so a visibility change marks
 * the owning menu model dirty and notifies it. Changes are only passed on after
 * setVisibilityListener has stored a listener.
 */
package unnamed;

import android.content.Context;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

/**
 * Implementation to delegate methods to the wrapped ActionProvider.
 */
public final class ActionProviderWrapper extends ActionProviderAdapter implements ActionProvider.VisibilityListener {
    public BinaryReader listener;

    public ActionProviderWrapper(MenuHost menuHost, Context context, ActionProvider actionProvider) {
        super(menuHost, context, actionProvider);
    }

    @Override
    public boolean isVisible() {
        return provider.isVisible();
    }

    @Override
    public View onCreateActionView(MenuItem forItem) {
        return provider.onCreateActionView(forItem);
    }

    @Override
    public boolean overridesItemVisibility() {
        return provider.overridesItemVisibility();
    }

    @Override
    public void setVisibilityListener(BinaryReader listener) {
        this.listener = listener;
        // Registers this wrapper rather than the given listener, so provider callbacks arrive at
        // onActionProviderVisibilityChanged below.
        provider.setVisibilityListener(this);
    }

    @Override
    public void onActionProviderVisibilityChanged(boolean isVisible) {
        // The reported visibility value is not used; any change just invalidates the host. With no
        // listener stored, the callback does nothing.
        final BinaryReader listener = this.listener;
        if (listener != null) {
            // The listener's source must be a MenuEntry, or this cast throws ClassCastException.
            final MenuModel host = ((MenuEntry) listener.source).owner;
            host.visibilityDirty = true;
            host.notifyChanged(true);
        }
    }
}
