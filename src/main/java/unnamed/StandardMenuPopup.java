/*
 * Shows a menu as a list in a popup window anchored to a view, serving as the menu's presenter,
 * the popup's dismiss listener and the list's key listener. The constructor builds the item
 * adapter and popup helper and registers with the menu; show() then wires the anchor's layout and
 * attach listeners, sizes the list and displays it. onDismiss removes those listeners and forwards
 * the event, after which the instance cannot be shown again. A sub-menu opens in a new popup
 * placed beside the anchor, which takes over the callback and the dismiss listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrato.gronew.R;

import java.lang.reflect.Field;

public final class StandardMenuPopup extends ListPopup implements PopupWindow.OnDismissListener, View.OnKeyListener {
   public final Context context;
   public final MenuBuilder menu;
   /**
    * Measured list width, valid while measured is true; onDataChanged forces a new measurement.
    */
   public int contentWidth;
   public SelectionHandler callback;
   public final MenuAdapter adapter;
   public final AttachStateHandler attachStateListener = new AttachStateHandler(this, 1);
   public final GlobalLayoutHandler globalLayoutListener = new GlobalLayoutHandler(this, 1);
   /**
    * Anchor captured by show(); listeners are registered on it and onDismiss reads it, so
    * dismissal relies on show() having run.
    */
   public View attachedAnchor;
   public View anchor;
   /**
    * Held while the global layout listener is registered; onDismiss removes the listener and
    * clears this field.
    */
   public ViewTreeObserver treeObserver;
   public final int contentWidthLimit;
   public final int defStyleAttr;
   public final PopupHelper         popup;
   public final int popupStyleRes;
   public final boolean             forceShowIcon;
   public int                       gravity = 0;
   public PopupWindow.OnDismissListener  dismissListener;
   public boolean                        measured;
   /**
    * Set by onDismiss; once true, isShowing reports false and show() throws.
    */
   public boolean                        dismissed;
   public boolean                        showTitle;



   @Override
   public final void setAnchorView(View view) {
      this.anchor = view;
   }

   @Override
   public final void setForceShowIcon(boolean forceShowIcon) {
      this.adapter.forceShowIcon = forceShowIcon;
   }

   @Override
   public final void setGravity(int gravity) {
      this.gravity = gravity;
   }

   @Override
   public final ListView getListView() {
      return this.popup.listView;
   }

   @Override
   public final boolean isShowing() {
      return !this.dismissed && this.popup.popupWindow.isShowing();
   }

   @Override
   public final boolean onSubMenuSelected(final MenuItem3 subMenu) {
      // A sub-menu with no visible items opens nothing and reports false.
      if (subMenu.hasVisibleItems()) {
         final MenuPopupBase helper = new MenuPopupBase(this.popupStyleRes, this.defStyleAttr, this.context, this.attachedAnchor, subMenu, this.forceShowIcon);
         SelectionHandler subCallback = helper.callback = this.callback;
         ListPopup presenter = helper.popup;
         if (presenter != null) {
            presenter.setCallback(subCallback);
         }
         boolean subForceShowIcon = helper.forceShowIcon = ListPopup.isSubMenu(subMenu);
         ListPopup subPopup = helper.popup;
         if (subPopup != null) {
            subPopup.setForceShowIcon(subForceShowIcon);
         }
         // The dismiss listener moves to the child popup and is cleared here, so it is not
         // notified when this popup closes.
         helper.dismissListener = this.dismissListener;
         this.dismissListener = null;
         this.menu.setPopupActive(false);
         PopupHelper listPopup = this.popup;
         int horizontalOffset = listPopup.horizontalOffset;
         // The vertical offset applies only if setVerticalOffset was called, while the horizontal
         // offset is always carried over.
         int verticalOffset = listPopup.hasVerticalOffset ? listPopup.verticalOffset : 0;
         View anchorView = this.anchor;
         Field field = ViewCompatHelper.reflectedField;
         // Masking the absolute gravity with 7 keeps its horizontal part, and 5 is RIGHT; so with
         // end gravity in a left-to-right layout the child shifts by the anchor width, e.g. offset
         // 0 and width 300 give 300.
         if ((Gravity.getAbsoluteGravity(this.gravity, ViewCompatHelper2.getLayoutDirection(anchorView)) & 7) == 5) {
            horizontalOffset += this.anchor.getWidth();
         }

         if (helper.anchor == null) {
            return false;
         }
         helper.showPopup(horizontalOffset, verticalOffset, true, true);

         if (this.callback != null) {
            this.callback.onSubMenuSelected(subMenu);
         }

         return true;
      }

      return false;
   }

   @Override
   public final void setHorizontalOffset(int offset) {
      this.popup.horizontalOffset = offset;
   }

   @Override
   public final void setShowTitle(boolean showTitle) {
      this.showTitle = showTitle;
   }

   @Override
   public final void show() {
      // Calling show() while the popup is already showing does nothing.
      if (!this.isShowing()) {
         if (this.dismissed) {
            throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
         } else {
            final View anchorView = this.anchor;
            if (anchorView == null) {
               throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
            } else {
               this.attachedAnchor = anchorView;
               final PopupHelper listPopup = this.popup;
               // Routing the popup's dismissal to this object runs the teardown in onDismiss;
               // making it modal and focusable lets it take input.
               listPopup.popupWindow.setOnDismissListener(this);
               listPopup.itemClickListener = this;
               listPopup.modal = true;
               listPopup.popupWindow.setFocusable(true);
               final View attached = this.attachedAnchor;
               // The layout listener is added only when no observer is held, so it is not
               // registered twice before onDismiss removes it.
               final boolean firstAttach = this.treeObserver == null;

               final ViewTreeObserver observer = attached.getViewTreeObserver();
               this.treeObserver = observer;
               if (firstAttach) {
                  observer.addOnGlobalLayoutListener(globalLayoutListener);
               }

               attached.addOnAttachStateChangeListener(attachStateListener);
               listPopup.anchorView = attached;
               listPopup.dropDownGravity = this.gravity;
               // The width is measured once and reused until onDataChanged clears the flag.
               if (!this.measured) {
                  this.contentWidth = ListPopup.measureContentWidth(this.adapter, this.context, this.contentWidthLimit);
                  this.measured = true;
               }

               // The popup width includes the background's padding
               int width = this.contentWidth;
               Drawable background = listPopup.popupWindow.getBackground();
               if (background != null) {
                  Rect padding = listPopup.tempRect;
                  background.getPadding(padding);
                  // e.g. a content width of 400 with 8 pixels of padding on each side gives 416.
                  listPopup.dropDownWidth = padding.left + padding.right + width;
               } else {
                  listPopup.dropDownWidth = width;
               }
               listPopup.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
               Rect bounds = this.epicenterBounds;
               // The popup gets its own copy of the epicenter bounds, or null when none are set.
               listPopup.epicenterBounds = bounds != null ? new Rect(bounds) : null;
               // The first show() comes before the list view is read and configured; the second,
               // after the adapter is set, shows the list with its header and items.
               listPopup.show();
               final MenuListView listView = listPopup.listView;
               listView.setOnKeyListener(this);
               // A header is added only when titles are on and the menu has one; it is disabled
               // and added as non-selectable so it cannot be chosen.
               if (this.showTitle && this.menu.headerTitle != null) {
                  final View header = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.abc_popup_menu_header_item_layout, listView, false);
                  final TextView title = (TextView)header.findViewById(android.R.id.title);
                  if (title != null) {
                     title.setText(this.menu.headerTitle);
                  }

                  header.setEnabled(false);
                  listView.addHeaderView(header, null, false);
               }

               listPopup.setAdapter(this.adapter);
               listPopup.show();
            }
         }
      }
   }

   @Override
   public final void dismiss() {
      if (this.isShowing()) {
         this.popup.dismiss();
      }

   }

   @Override
   public final void setVerticalOffset(int offset) {
      PopupHelper listPopup = this.popup;
      // The flag lets onSubMenuSelected tell an explicit offset from the default.
      listPopup.verticalOffset = offset;
      listPopup.hasVerticalOffset = true;
   }

   @Override
   public final void onCloseMenu(final MenuBuilder closedMenu, boolean allMenusAreClosing) {
      // Only the close of this popup's own menu dismisses it and is passed on to the callback.
      if (closedMenu == this.menu) {
         this.dismiss();
         if (this.callback != null) {
            this.callback.onCloseMenu(closedMenu, allMenusAreClosing);
         }

      }
   }

   @Override
   public final void onDismiss() {
      this.dismissed = true;
      // Calls setPopupActive(true) on the menu, the reverse of the call made when a sub-menu
      // opens.
      this.menu.setPopupActive(true);
      if (this.treeObserver != null) {
         // A ViewTreeObserver that is no longer alive throws on listener removal, so a fresh one
         // is fetched from the anchor first.
         if (!this.treeObserver.isAlive()) {
            this.treeObserver = this.attachedAnchor.getViewTreeObserver();
         }

         this.treeObserver.removeGlobalOnLayoutListener(this.globalLayoutListener);
         this.treeObserver = null;
      }

      this.attachedAnchor.removeOnAttachStateChangeListener(this.attachStateListener);
      if (this.dismissListener != null) {
         this.dismissListener.onDismiss();
      }

   }

   @Override
   public final void onMenuUpdated(MenuBuilder updatedMenu) {
   }

   @Override
   public final void onDataChanged() {
      this.measured = false;
      if (this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      }

   }

   @Override
   public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
      this.dismissListener = listener;
   }

   @Override
   public final void setCallback(SelectionHandler callback) {
      this.callback = callback;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      // Releasing the menu key closes the popup and consumes the event, while other keys pass
      // through.
      if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
         this.dismiss();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean supportsCustomView() {
      return false;
   }

   public StandardMenuPopup(int popupStyleRes, int defStyleAttr, Context context, View anchor, MenuBuilder menu, boolean forceShowIcon) {
      this.context = context;
      this.menu = menu;
      this.forceShowIcon = forceShowIcon;
      final LayoutInflater inflater = LayoutInflater.from(this.context);
      this.adapter = new MenuAdapter(this.menu, inflater, this.forceShowIcon, R.layout.abc_popup_menu_item_layout);
      this.popupStyleRes = popupStyleRes;
      this.defStyleAttr = defStyleAttr;
      final Resources resources = this.context.getResources();
      // e.g. a 1080-pixel-wide screen gives 540 unless the dimension resource is larger.
      this.contentWidthLimit = Math.max(resources.getDisplayMetrics().widthPixels / 2, resources.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
      this.anchor = anchor;
      this.popup = new PopupHelper(this.context, this.popupStyleRes, this.defStyleAttr);
      // Registers this popup as one of the menu's presenters.
      this.menu.addMenuPresenter(this, this.context);
   }
}
