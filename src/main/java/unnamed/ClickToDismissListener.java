/*
 * Dismisses FacebookAuthHelper's shared progress dialog whenever the view this listener is
 * attached to is clicked.
 */
package unnamed;

import android.view.View;

public final class ClickToDismissListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        FacebookAuthHelper.progressDialog.dismiss();
    }
}
