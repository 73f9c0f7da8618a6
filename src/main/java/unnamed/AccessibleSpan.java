/*
 * A clickable text span that, when tapped, puts its action id into a fresh Bundle and asks the
 * host's node info to perform that action on the virtual view it was built with.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibleSpan extends ClickableSpan {

    public final int actionId;
    public final int virtualViewId;
    public final AccessHost host;

    public AccessibleSpan(int actionId, AccessHost host, int virtualViewId) {
        super();
        this.actionId = actionId;
        this.host = host;
        this.virtualViewId = virtualViewId;
    }

    @Override
    public final void onClick(View widget) {
        Bundle arguments = new Bundle();
        arguments.putInt(
                "ACCESSIBILITY_CLICKABLE_SPAN_ID", actionId);
        host.nodeInfo.performAction(
                virtualViewId, arguments);
    }
}
