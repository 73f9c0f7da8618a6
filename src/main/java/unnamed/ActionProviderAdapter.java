/*
 * Adapts a platform ActionProvider to the ActionProviderBase contract by forwarding the sub-menu,
 * action-view and default-action calls to it. Before a sub-menu is prepared, the owning MenuHost
 * converts the MenuItem3 into a SubMenu that the platform provider can fill.
 */
package unnamed;

import android.content.Context;
import android.view.ActionProvider;
import android.view.SubMenu;
import android.view.View;

public class ActionProviderAdapter extends ActionProviderBase {
	public final MenuHost owner;
	public final ActionProvider provider;

	public ActionProviderAdapter(MenuHost owner, Context paramContext, ActionProvider paramActionProvider) {
		super(paramContext);
		this.owner = owner;
		this.provider = paramActionProvider;
	}

	@Override
	public final boolean hasSubMenu() {
		return this.provider.hasSubMenu();
	}

	@Override
	public final void onPrepareSubMenu(MenuItem3 paramSubMenu) {
		SubMenu subMenu = this.owner.createSubMenu(paramSubMenu);
		this.provider.onPrepareSubMenu(subMenu);
	}

	@Override
	public final View onCreateActionView() {
		return this.provider.onCreateActionView();
	}

	@Override
	public final boolean onPerformDefaultAction() {
		return this.provider.onPerformDefaultAction();
	}
}
