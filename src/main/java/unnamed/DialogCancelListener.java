package unnamed;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final InputDialogTask screen;

    public DialogCancelListener(InputDialogTask inputDialogTask) {
        this.screen = inputDialogTask;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancel runs on the Android UI thread; the work is posted to the libGDX render thread.
        Gdx.app.postRunnable(new PostFocusTask(this, 2));
    }
}
