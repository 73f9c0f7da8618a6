/*
 * Reports one character event through the imported SDK. run packs the server and character fields
 * into a Bundle and sends it under an event name chosen by eventType. All fields are final, so
 * each run of the task reports the same data.
 */
package unnamed;

import android.os.Bundle;

import com.melsano.sdk.PrivateSDK;

/**
 * Reports a character tracking event to the private SDK.
 */
public final class TrackingEventTask implements Runnable
{
	/**
	 * A value of 0 sends level_up and 1 sends select_char; any other value sends open_payment.
	 */
	public final int eventType;

    public final String serverId;
    public final String serverName;
    public final String charId;
    public final String charName;
    public final String charLevel;

    public TrackingEventTask(final String serverId, final String serverName, final String charId,
                             final String charName, final String charLevel, final int eventType)
    {
        this.eventType = eventType;

        this.serverId = serverId;
        this.serverName = serverName;
        this.charId = charId;
        this.charName = charName;
        this.charLevel = charLevel;
    }

    @Override
    public final void run()
    {
        switch (eventType)
        {
        default:
        {
            // All three branches build the same five-key Bundle from the constructor's strings;
            // only the event name passed to trackingEventWithData differs.
            final Bundle bundle = new Bundle();
            bundle.putString("serverId", serverId);
            bundle.putString("serverName", serverName);
            bundle.putString("charId", charId);
            bundle.putString("charName", charName);
            bundle.putString("charLevel", charLevel);
            PrivateSDK.trackingEventWithData("open_payment", bundle);
        }
            break;

        case 1:
        {
            final Bundle bundle = new Bundle();
            bundle.putString("serverId", serverId);
            bundle.putString("serverName", serverName);
            bundle.putString("charId", charId);
            bundle.putString("charName", charName);
            bundle.putString("charLevel", charLevel);
            PrivateSDK.trackingEventWithData("select_char", bundle);
        }
            break;

        case 0:
        {
            final Bundle bundle = new Bundle();
            bundle.putString("serverId", serverId);
            bundle.putString("serverName", serverName);
            bundle.putString("charId", charId);
            bundle.putString("charName", charName);
            bundle.putString("charLevel", charLevel);
            PrivateSDK.trackingEventWithData("level_up", bundle);
        }
            break;
        }
    }
}
