/*
 * Requests the launcher's requiredPermissions when the dialog's accept button is clicked; onClick
 * reads neither kind nor which.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.ixrato.gronew.AndroidLauncher;

/**
 * Accept button of the launcher's permission dialog (kind 0): asks for the required permissions
 * under request code 1925, answered in AndroidLauncher.onRequestPermissionsResult.
 */
public final class DialogAcceptListener implements DialogInterface.OnClickListener {
    public final AndroidLauncher launcher;
    public final int kind;

    public DialogAcceptListener(AndroidLauncher launcher, int kind) {
        this.launcher = launcher;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The request runs asynchronously: the answer arrives later in the activity callback, not
        // as a result of this call.
        ActivityCompat.requestPermissions(this.launcher, this.launcher.requiredPermissions, 1925);
    }
}
