package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.melsano.sdk.PrivateSDK;

/**
 * Type 0 fits a view into a rectangle. Type 1 sends the "create_char" tracking event, with the
 * character name kept in first.
 */
public final class CreateCharRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public CreateCharRunnable(androidx.fragment.app.nfNz owner, ViewTransitions transitions, View view, Rect rect) {
        this.type = 0;
        this.first = owner;
        this.second = transitions;
        this.third = view;
        this.fourth = rect;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ViewTransitions transitions = (ViewTransitions)this.second;
                View view = (View)this.third;
                Rect rect = (Rect)this.fourth;
                // Throws NullPointerException before the static call if transitions is null.
                transitions.getClass();
                ViewTransitions.fillBounds(view, rect);
                return;
            }
            default: {
                Bundle bundle = new Bundle();
                bundle.putString("serverId", (String)this.second);
                bundle.putString("serverName", (String)this.third);
                bundle.putString("charId", (String)this.fourth);
                bundle.putString("charName", (String)this.first);
                PrivateSDK.trackingEventWithData("create_char", bundle);
                return;
            }
        }
    }

    public CreateCharRunnable(String serverId, String serverName, String charId, String charName) {
        this.type = 1;
        this.second = serverId;
        this.third = serverName;
        this.fourth = charId;
        this.first = charName;
    }
}
