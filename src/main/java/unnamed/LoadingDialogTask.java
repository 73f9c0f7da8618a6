/*
 * Runnable that replaces the shared static FacebookAuthHelper.progressDialog with a new
 * full-screen translucent loading dialog built from the activity, message and cancel flag given at
 * construction. It first calls FacebookAuthHelper.dismissProgress, then creates the dialog, sets
 * its window animation and layout, shows it, starts a rotation on the spinner image and writes the
 * message into the text view. The dialog's layout must be set before findViewById can find the
 * spinner, text and background views.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrato.gronew.R;

/**
 * Dialog for the loading
 */
public final class LoadingDialogTask implements Runnable {
    public final Context context;
    public final boolean cancelable;
    public final String message;

    public LoadingDialogTask(final Activity activity, final String message, final boolean cancelable) {
        this.context = activity;
        this.cancelable = cancelable;
        this.message = message;
    }

    @Override
    public final void run() {
        // Runs while the field still points at the earlier dialog, so that one can still be
        // reached and closed before the field is overwritten below.
        FacebookAuthHelper.dismissProgress();
        FacebookAuthHelper.progressDialog = new Dialog(this.context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        FacebookAuthHelper.progressDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        FacebookAuthHelper.progressDialog.setContentView(R.layout.dialog_loadding);
        FacebookAuthHelper.progressDialog.setCancelable(this.cancelable);
        FacebookAuthHelper.progressDialog.show();
        final Animation rotateAnim = AnimationUtils.loadAnimation(this.context, R.anim.rotate_spinner_smooth);
        FacebookAuthHelper.progressDialog.findViewById(R.id.ivLoading).startAnimation(rotateAnim);
        ((TextView) FacebookAuthHelper.progressDialog.findViewById(R.id.tvDialogLoading)).setText(message);
        // Only a cancelable dialog gets ClickToDismissListener on its background layout, so
        // tapping it can close it; a non-cancelable dialog has no listener attached.
        if (this.cancelable) {
            ((RelativeLayout) FacebookAuthHelper.progressDialog.findViewById(R.id.layoutDialogLoading)).setOnClickListener(new ClickToDismissListener());
        }
    }
}
