/*
 * One object stands in for three single-method callbacks from the Facebook SDK and Firebase
 * libraries. The type fixed at construction decides which static method each call is forwarded to;
 * createPostRequest forwards the same way for every type.
 */
package unnamed;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.FacebookSdk$GraphRequestCreator;
import com.facebook.GraphRequest;
import com.facebook.GraphRequest$Callback;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager$Callback;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent$VersionExtractor;

import org.json.JSONObject;

public final class SdkCallbackAdapter implements FeatureManager$Callback, FacebookSdk$GraphRequestCreator, LibraryVersionComponent$VersionExtractor {
   /**
    * Routing key: onCompleted uses 1 to 8 and extract only checks for 10.
    */
   public final int type;

   public SdkCallbackAdapter(int type) {
      this.type = type;
   }

   public final GraphRequest createPostRequest(AccessToken accessToken, String graphPath, JSONObject body, GraphRequest$Callback callback) {
      return FacebookSdk.yDPPGUi(accessToken, graphPath, body, callback);
   }

   public final String extract(Object t) {
      int mode = this.type;
      // The argument must be a Context, or the cast throws ClassCastException.
      Context it = (Context)t;
      switch(mode) {
      case 10:
         return FirebaseCommonRegistrar.AtCsvQaw(it);
      default:
         // Every type other than 10 takes this path.
         return FirebaseCommonRegistrar.FvgTyc(it);
      }
   }

   public final void onCompleted(boolean success) {
      int mode = this.type;
      // Types 1 to 3 go to FacebookSdk, 5 to 7 to AppEventsManager$start$1, and 8 to
      // InstrumentManager.QxoeSJRL. Type 4 and any unlisted value go to
      // InstrumentManager.AtCsvQaw.
      switch(mode) {
      case 1:
         FacebookSdk.QxoeSJRL(success);
         break;
      case 2:
         FacebookSdk.QzabQuu(success);
         break;
      case 3:
         FacebookSdk.dGPhcP(success);
         break;
      case 4:
      default:
         InstrumentManager.AtCsvQaw(success);
         break;
      case 5:
         AppEventsManager$start$1.dGPhcP(success);
         break;
      case 6:
         AppEventsManager$start$1.QxoeSJRL(success);
         break;
      case 7:
         AppEventsManager$start$1.FvgTyc(success);
         break;
      case 8:
         // Last case, so it ends the switch without a break.
         InstrumentManager.QxoeSJRL(success);
      }

   }
}
