/*
 * Treats any unhandled key event as consumed exactly when the host reports itself checked;
 * otherwise the event passes on.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class UnhandledKeyListener implements View.OnUnhandledKeyEventListener {
   public final Checkable host;

   public UnhandledKeyListener(Checkable host) {
      this.host = host;
   }

   @Override
   public final boolean onUnhandledKeyEvent(View view, KeyEvent event) {
      return this.host.isChecked();
   }
}
