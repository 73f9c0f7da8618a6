package unnamed;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;
import com.ixrato.gronew.AndroidLauncher;

/**
 * Cancel of the text-input dialog (InputDialogTask) and, as a click listener, the Cancel button of
 * the launcher's permission dialog (kind 0), which closes the game: it cannot log in without them.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    public final InputDialogTask screen;
    public final AndroidLauncher launcher;
    public final int kind;

    public DialogCancelListener(InputDialogTask inputDialogTask) {
        this.screen = inputDialogTask;
        this.launcher = null;
        this.kind = -1;
    }

    public DialogCancelListener(AndroidLauncher launcher, int kind) {
        this.screen = null;
        this.launcher = launcher;
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.launcher.finish();
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancel runs on the Android UI thread; the work is posted to the libGDX render thread.
        Gdx.app.postRunnable(new PostFocusTask(this, 2));
    }
}
