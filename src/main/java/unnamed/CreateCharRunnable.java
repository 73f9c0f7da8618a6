package unnamed;

import android.os.Bundle;

import com.melsano.sdk.PrivateSDK;

/**
 * Type 1 sends the "create_char" tracking event, with the character name kept in first. The
 * library type 0 (a fragment transition's view bounds) is removed: its classes are in no artifact.
 */
public final class CreateCharRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public final void run() {
        switch (this.type) {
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
