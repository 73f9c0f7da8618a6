package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.cloudbridge.AppEventsCAPIManager;

/**
 * Callback that hands a Graph API response to the Conversions API manager.
 */
public final class FacebookCapiCallback implements GraphRequest.Callback {
    @Override
    public final void onCompleted(GraphResponse response) {
        // Passes the completed Graph API response, unchanged, to the Conversions API manager.
        AppEventsCAPIManager.QxoeSJRL(response);
    }
}
