/*
 * Declares the host-side operations core code can call on the app, such as restarting, in-app
 * review, voice-record permission requests and screenshot saving.
 */
package core.listener;

public interface AppEventListener {

	void s(byte[] data);

	boolean is3in1();

	String getPath();

	String InAppReview();

	boolean isCheckLoad(boolean isFirst);

	void restartApp();

	boolean isMinimize();

	boolean isRecordPermissionAllowed();

	/**
	 * The answer is delivered through the given permission callback, not returned.
	 */
	void requestRecordPermission(VoiceRecordPermission permission);

	void saveScreenShot(String path, SaveScreenShotListener listener);
	int getSafeAreaInsetsMargin();

	byte[] za(byte[] data, int offset, int length);
}
