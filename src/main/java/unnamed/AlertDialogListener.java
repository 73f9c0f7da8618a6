/*
 * Dismisses the Android dialog whichever button was clicked; `which` is not checked, so OK and any
 * other button behave the same.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * OK of an SDK alert (age notice after login, unsupported-OS notice): closes it.
 */
public final class AlertDialogListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int kind;

    public AlertDialogListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
