/*
 * Dialog button handler that finishes the activity held in PrivateSDK's static field, whatever
 * button index is passed.
 */
package unnamed;

import android.content.DialogInterface;

import com.melsano.sdk.PrivateSDK;

public final class FinishClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		PrivateSDK.mActivity.finish();
	}
}
