package unnamed;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

import java.util.Iterator;

/**
 * Menu callback that forwards events through the menu view it was created for.
 */
public class MenuViewCallback
    implements MenuCallback
{
    /**
     * The menu owner or view this callback belongs to.
     */
    public final Object field;

	/**
	 * onOptionSelected and onRemoved cast field to ActionMenuView, so they need an instance whose
	 * field is that view.
	 */
	public MenuViewCallback( ActionMenuOwner field )
	{
		this.field = field;
	}
  
  public void onCloseMenu( int var1 ) {
	  
  }

  /**
   * @param item The selected item.
   * @return true if one of the toolbar's listeners is enabled, false otherwise.
   */
  @Override
  public final boolean onOptionSelected( MenuItem item ) {
	  // With no callback set, the selection is reported as unhandled.
	  ToolbarMenuCallback menuCallback = ((ActionMenuView) field).vxkOzb;
	  if (menuCallback != null) {
    	  Iterator itr = menuCallback.toolbar.menuHost.listeners.iterator();

    	  // Stops at the first enabled listener and returns true; an exhausted or empty list
    	  // returns false.
    	  do {
    		  if(!itr.hasNext())
    			  return false;
    	  }while(!((ActionListener)itr.next()).isEnabled());
    	  return true;
	  }
	  return false;
  }

  public void onOpenMenu( int var1 ) {

  }
  
  	@Override
  	public final void onRemoved(MenuBuilder m) {
  		// Removal is forwarded only when a callback is set; otherwise nothing happens.
  		MenuCallback callback = ((ActionMenuView) field).OPJH;
  		if(callback != null)
  				callback.onRemoved(m);
  	}

	public MenuViewCallback( View view )
	{
		this.field = view;
	}
}
