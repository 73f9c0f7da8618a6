/*
 * Defers one of two fragment operations, chosen by kind, until this Runnable is run.
 */
package unnamed;

import java.util.ArrayList;

public final class FragmentOpRunnable implements Runnable {

    public final int kind;
    public final androidx.fragment.app.cuwetwIi controller;
    public final Object payload;

    public FragmentOpRunnable(androidx.fragment.app.cuwetwIi controller, Object payload, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 ignores the controller and passes the payload list to Dispatcher.dispatch
                // with code 4.
                Dispatcher.dispatch(4, (ArrayList) this.payload);
                return;
            default:
                androidx.fragment.app.cuwetwIi controller = this.controller;
                // Every other kind treats payload as an operation and removes it from both of the
                // controller's lists, AtCsvQaw and dGPhcP; ArrayList.remove drops only the first
                // equal entry in each.
                ArrayList arrayList = controller.AtCsvQaw;
                androidx.fragment.app.Mjna operation = (androidx.fragment.app.Mjna) this.payload;
                arrayList.remove(operation);
                controller.dGPhcP.remove(operation);
                return;
        }
    }
}
