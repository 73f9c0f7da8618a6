/*
 * Starts the game in a desktop window and answers the platform hooks that GameMain and Prefs call.
 * main copies an optional data URL from a system property into GameConfig2. It then installs one
 * DesktopLauncher as the SDK, app and prefs listener and opens a 1024x600 LWJGL3 window around the
 * GameMain singleton. The hooks either do nothing or give fixed answers: no payment, login or
 * tracking, microphone access granted at once, a zero safe-area margin, and alerts printed to
 * standard error.
 */
package com.ixrato.gronew;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import core.listener.AppEventListener;
import core.listener.DellAccCallback;
import core.listener.DialogTextListener;
import core.listener.LoginCallback;
import core.listener.LogoutCallback;
import core.listener.PaymentCallback;
import core.listener.SDKEventListener;
import core.listener.SaveScreenShotListener;
import core.listener.VoiceRecordPermission;

import unnamed.GameConfig2;
import unnamed.GameMain;
import unnamed.Prefs;

/**
 * The desktop start. The desktop logs in through LoginScreen, so the SDK calls do nothing here;
 * the data URL comes from the system property gronew.dataUrl (default: the game's own).
 */
public class DesktopLauncher implements DialogTextListener, SDKEventListener, AppEventListener {

	public static void main(String[] args) {
		String dataUrl = System.getProperty("gronew.dataUrl");
		// The URL is overridden only when the property is set; otherwise GameConfig2 keeps the
		// value it already holds.
		if (dataUrl != null) {
			GameConfig2.getInstance().setDataUrl(dataUrl);
		}
		// The listeners must be set before the application, whose constructor runs create().
		DesktopLauncher launcher = new DesktopLauncher();
		GameMain.getInstance().sdkListener = launcher;
		Prefs.listener = launcher;
		GameMain.getInstance().appListener = launcher;
		Lwjgl3ApplicationConfiguration configuration = new Lwjgl3ApplicationConfiguration();
		configuration.setTitle("Gronew");
		configuration.setWindowedMode(1024, 600);
		// the game steps once a frame, at the phone's 60 frames a second; without vsync (Xvfb) frames are not capped
		configuration.setForegroundFPS(60);
		// The LWJGL3 application runs its loop inside this constructor and returns only once the
		// window closes, so the exit below runs after the game has ended.
		new Lwjgl3Application(GameMain.getInstance(), configuration);
		// The game's worker threads never end.
		System.exit(0);
	}

	@Override
	public void enableSandbox() {
	}

	@Override
	public void trackingOpenPayment(String transId, String packageId, String pricePoint, String payMethod, String payMethodName) {
	}

	@Override
	public void trackingSelectChar(String transId, String userInfo, String charId, String charName, String platform) {
	}

	@Override
	public void trackingCreateChar(String transId, String userInfo, String charId, String charName) {
	}

	@Override
	public void trackingLevelUp(String transId, String charId, String userInfo, String currentLevel, String oldLevel) {
	}

	@Override
	public void callPayment(String store, String product, PaymentCallback payCallback) {
	}

	@Override
	public void callLogIn(LoginCallback logCallback) {
	}

	@Override
	public void callLogOut(LogoutCallback logOutback) {
	}

	@Override
	public void callDellAcc(DellAccCallback dellAccCallback) {
	}

	@Override
	public void callCapcha(String capcha, String sms) {
	}

	@Override
	public void trackingFinishTutorial(String transId, String charId) {
	}

	@Override
	public void s(byte[] data) {
	}

	@Override
	public boolean is3in1() {
		return false;
	}

	@Override
	public String getPath() {
		return null;
	}

	@Override
	public String InAppReview() {
		return null;
	}

	@Override
	public boolean isCheckLoad(boolean isFirst) {
		return false;
	}

	@Override
	public void restartApp() {
	}

	@Override
	public boolean isMinimize() {
		return false;
	}

	@Override
	public boolean isRecordPermissionAllowed() {
		// Always true, which matches requestRecordPermission granting at once.
		return true;
	}

	// the desktop asks no permission for the microphone
	@Override
	public void requestRecordPermission(VoiceRecordPermission permission) {
		// The grant reaches the caller synchronously, before requestRecordPermission returns.
		permission.onGranted();
	}

	@Override
	public void saveScreenShot(String path, SaveScreenShotListener listener) {
	}

	@Override
	public int getSafeAreaInsetsMargin() {
		return 0;
	}

	@Override
	public byte[] za(byte[] data, int offset, int length) {
		// Returns the same array object unchanged, with offset and length ignored, so the caller
		// gets back exactly what it passed in.
		return data;
	}

	@Override
	public void show(Input.TextInputListener textInputListener, String title, String text, String hint) {
		// typing arrives through the game's own input processor
	}

	@Override
	public int showAlert(String message, String OK) {
		// No dialog is shown: the message and the button label go to standard error as "message:
		// OK", and -1 is returned at once without waiting for any input.
		System.err.println(message + ": " + OK);
		return -1;
	}

	@Override
	public boolean isInputText(boolean isShow) {
		return false;
	}
}
