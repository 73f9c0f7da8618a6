/*
 * A dialog click handler that clears the owning SlideWarningButton's touchActive flag whichever
 * button is pressed; kind is stored but never read here.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * OK of the warning button's alert (kind 1): lets the next tap open the alert again.
 */
public final class FloatingClickListener implements DialogInterface.OnClickListener {
    public final SlideWarningButton owner;
    public final int kind;

    public FloatingClickListener(SlideWarningButton owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.owner.touchActive = false;
    }
}
