/*
 * Routes a dialog's key events by kind. Kinds other than 2 delegate to a fresh BackKeyListener
 * built for each event. Kind 2 handles the back key against the login dialog's web view.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the SDK web dialogs. Kinds 0 (captcha) and 1 (delete account) are replaced at
 * once by BackKeyListener of the same kind and handle keys as it does; kind 2 (login dialog) takes
 * the back key back through the page history and keeps the dialog open.
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final Object owner;
    public final int kind;

    public DialogKeyListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (this.kind != 2) {
            return new BackKeyListener(this.owner, this.kind).onKey(dialog, keyCode, event);
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Keys other than back return false, so the dialog handles them the usual way.
            return false;
        }
        LoginDialog loginDialog = (LoginDialog) this.owner;
        // Back is consumed on both down and up, so the dialog never closes on it. Only the up
        // event steps back, and only when the page has history.
        if (event.getAction() == KeyEvent.ACTION_UP && loginDialog.webView.canGoBack()) {
            loginDialog.webView.goBack();
        }
        return true;
    }
}
