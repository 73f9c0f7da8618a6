/*
 * Dialog click listener that makes the SDK's login call for every click, whatever the button
 * index.
 */
package unnamed;

import android.content.DialogInterface;

import com.melsano.sdk.PrivateSDK;

public final class LoginDialogListener implements DialogInterface.OnClickListener {
    public LoginDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        PrivateSDK.callLogin();
    }
}
