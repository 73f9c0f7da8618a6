/*
 * Forwards each touch to a static web dialog helper and returns its result as the consumed flag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.internal.WebDialog;

public final class WebDialogTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return WebDialog.dGPhcP(view, motionEvent);
    }
}
