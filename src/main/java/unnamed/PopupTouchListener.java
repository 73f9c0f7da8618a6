/*
 * A touch listener that schedules the host's dismiss runnable 250 ms after a press that lands
 * inside a showing popup, and cancels it on release. Only a press held that long lets the runnable
 * run.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
    public final PopupHost owner;

    public PopupTouchListener(PopupHost host) {
        owner = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int kind = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (kind == 0) {
            PopupWindow popupWindow = owner.popupWindow;
            if (popupWindow != null && popupWindow
                    .isShowing() && x >= 0 && x < popupWindow
                    .getWidth() && y >= 0 && y < popupWindow.getHeight()) {
                owner.handler.postDelayed(owner.dismissRunnable, 250L);
            }
        }

        if (kind == 1) {
            // The cancel runs on every release, even when nothing was posted.
            owner.handler.removeCallbacks(owner.dismissRunnable);
        }

        // Returns false so the view still handles the touch itself.
        return false;
    }
}
