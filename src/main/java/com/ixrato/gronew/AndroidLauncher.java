/*
 * Android activity that hosts the libGDX game, registers itself with GameMain and Prefs as SDK and
 * app listener, and forwards login, logout, payment, account deletion and tracking calls to
 * PrivateSDK, keeping each caller's callback in a field. Startup in onCreate runs in a fixed
 * order: listeners, libGDX initialize, SDK construction, permission check, then a background
 * package check. Storage and record-audio permissions gate external storage setup and any deferred
 * login, and request code 1925 ties requestRecordPermission to onRequestPermissionsResult. The
 * static instance field, set in onCreate, is what the static helpers act on.
 */
package com.ixrato.gronew;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.files.FileHandle;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.melsano.sdk.PrivateSDK;

import core.listener.AppEventListener;
import core.listener.DellAccCallback;
import core.listener.DialogTextListener;
import core.listener.LoginCallback;
import core.listener.LogoutCallback;
import core.listener.PaymentCallback;
import core.listener.SDKEventListener;
import core.listener.SaveScreenShotListener;
import core.listener.VoiceRecordPermission;

import unnamed.AppUtils;
import unnamed.ContextHelper;
import unnamed.Defaults;
import unnamed.DialogAcceptListener;
import unnamed.DialogCancelListener;
import unnamed.GameConfig;
import unnamed.GameMain;
import unnamed.InputDialogTask;
import unnamed.LoginListenerAdapter;
import unnamed.LogoutListenerAdapter;
import unnamed.PackageCheckTask;
import unnamed.PackageChecker;
import unnamed.Prefs;
import unnamed.SoundManager;
import unnamed.MultiCallback;

public class AndroidLauncher extends AndroidApplication implements DialogTextListener, SDKEventListener, AppEventListener {

	static {
		// Must load before the native set and z methods are called; if the library is absent,
		// class initialization throws UnsatisfiedLinkError.
		System.loadLibrary("jasr");
	}

	/**
	 * Set in onCreate and read by the static helpers; before that, setupExternalStorage hits a
	 * null and its exception is caught and printed.
	 */
	public static AndroidLauncher instance;

	/**
	 * Set by onRequestPermissionsResult when any requested permission is denied; onResume uses it
	 * to recheck after the user returns, for example from settings.
	 */
	public boolean permissionDenied;
	/**
	 * Built lazily once by showPermissionRationale and reused; onResume dismisses and clears it
	 * once all permissions are granted.
	 */
	public AlertDialog permissionDialog;
	public AlertDialog alertDialog;
	/**
	 * Permissions requested together under code 1925; onCreate replaces this with RECORD_AUDIO
	 * alone on API 33 and later.
	 */
	public String[] requiredPermissions = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.RECORD_AUDIO
	};

	/**
	 * On API 33 and later the internal files directory becomes the libGDX external root; below
	 * that the app-specific external directory is used, falling back to internal when it is null.
	 * Any exception is printed and swallowed.
	 */
	public static void setupExternalStorage() {
		try {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				setExternalStoragePath(instance.getFilesDir().getAbsolutePath());
			else {
				if (instance.getExternalFilesDir(null) != null) {
					setExternalStoragePath(instance.getExternalFilesDir(null).getAbsolutePath());
				} else {
					setExternalStoragePath(instance.getFilesDir().getAbsolutePath());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * libGDX 1.12.1 fixes the external root when it builds its files; this rebuilds them around the
	 * given root.
	 */
	public static void setExternalStoragePath(final String path) {
		// The anonymous subclass overrides initExternalFilesPath so the rebuilt file handles
		// resolve external paths against the given root.
		instance.files = new DefaultAndroidFiles(instance.getAssets(), instance, true) {
			@Override
			protected String initExternalFilesPath(ContextWrapper context) {
				// Guarantees a trailing slash, e.g. a root of a/b becomes a/b/, so relative paths
				// appended later join correctly.
				return path.endsWith("/") ? path : path + "/";
			}
		};
		// The global Gdx.files is replaced as well, so code that reads it sees the new handles,
		// not only this activity.
		Gdx.files = instance.files;
	}

	/**
	 * Returns the first permission, in argument order, that is not granted, or null when all are
	 * granted, the activity is null or no array is given; e.g. with storage granted and audio
	 * denied it returns RECORD_AUDIO.
	 */
	public static String findDeniedPermission(Activity activity, String... permissions) {
		if (activity != null && permissions != null) {
			String[] candidates = permissions;
			int count = permissions.length;

			for (int index = 0; index < count; ++index) {
				String permission = candidates[index];
				if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
					return permission;
				}
			}
		}
		return null;
	}

	/**
	 * Requests a Play review flow, then tries to open the store listing; returns null when an
	 * installed app handles the market URI, otherwise the web listing URL for the caller to open.
	 */
	@Override
	public String InAppReview() {
		ReviewManager manager = ReviewManagerFactory.create(instance);
		// The review request is asynchronous; its completion goes to MultiCallback(11) while this
		// method continues without waiting.
		manager.requestReviewFlow().addOnCompleteListener(new MultiCallback(11));
		String packageName = instance.getApplicationInfo().packageName;
		PackageManager pm = instance.getApplicationContext().getPackageManager();
		//Try to open store on current device.
		Uri uri = Uri.parse("market://details?id=" + packageName + "&showAllReviews=true");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
		// resolveActivity is null when no installed app handles market URIs, which would otherwise
		// make startActivity throw ActivityNotFoundException.
		if (goToMarket.resolveActivity(pm) != null) {
			startActivity(goToMarket);
		} else {//no store is installed. Return the app page URL instead.
			return "https://play.google.com/store/apps/details?id=" + packageName + "&showAllReviews=true";
		}
		return null;
	}


	/**
	 * If any required permission is missing, shows a non-cancelable dialog whose buttons go to
	 * DialogCancelListener and DialogAcceptListener; with everything granted it goes straight to
	 * storage setup.
	 */
	public void showPermissionRationale() {

		int androidVersion = android.os.Build.VERSION.SDK_INT;

		if (findDeniedPermission(instance, this.requiredPermissions) != null) {
			if (this.permissionDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(instance);
				builder.setTitle(getString(R.string.text_permission_title));
				// API level 33 selects text_permission_content1, the same threshold at which
				// onCreate drops the storage permission.
				builder.setMessage(getString(R.string.app_name) + " " + getString(androidVersion >= 33 ? R.string.text_permission_content1 : R.string.text_permission_content))
						.setCancelable(false)
						.setNegativeButton(getString(R.string.text_cancel), new DialogCancelListener(this, 0))
						.setPositiveButton(getString(R.string.text_accept), new DialogAcceptListener(this, 0));
				this.permissionDialog = builder.create();
			}
			this.permissionDialog.show();
		} else {
			setupExternalStorage();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance must be set before any step below reaches the static helpers.
		instance = this;
		final AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
		configuration.useWakelock = true;
		configuration.useImmersiveMode = true;
		// read only for its class-initialization side effect
		int defaultsValue = Defaults.ZERO;
		// Listeners are registered before the restart check so restartApp can be reached through
		// GameMain's appListener.
		GameMain.getInstance().sdkListener = this;
		Prefs.listener = this;
		GameMain.getInstance().appListener = this;

		// A saved state always carries isRestart true, set in onSaveInstanceState, so any
		// recreation restarts the process instead of initializing again; sdk stays null on that
		// path.
		if (savedInstanceState != null) {
			if (savedInstanceState.getBoolean("isRestart")) {
				GameMain.getInstance().appListener.restartApp();
				return;
			}
		}

		// Runs before showPermissionRationale, so storage setup later in onCreate comes after
		// libGDX initialization.
		initialize(GameMain.getInstance(), configuration);

		sdk = new PrivateSDK(this, new LoginListenerAdapter(this)
				, new LogoutListenerAdapter(this)
				, new LoginListenerAdapter(this)
				, new LogoutListenerAdapter(this));

		// From API 33 only RECORD_AUDIO is required, so later checks and the 1925 request ignore
		// storage.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.requiredPermissions = new String[]{
					Manifest.permission.RECORD_AUDIO
			};
		}

		// Either shows the rationale dialog or, when everything is already granted, sets up
		// external storage immediately.
		showPermissionRationale();

		// PackageChecker is a lazily created shared instance; the app's own package name is added
		// to its list before a background thread runs PackageCheckTask, so the check does not
		// block onCreate.
		if (PackageChecker.instance == null) {
			PackageChecker.instance = new PackageChecker(getApplicationContext());
		}
		PackageChecker checker = PackageChecker.instance;
		String packageName = getPackageName();
		checker.packageNames.add(packageName);
		LoginListenerAdapter callbacks = new LoginListenerAdapter(this);
		new Thread(new PackageCheckTask(checker, callbacks)).start();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
		// Only request 1925 is handled. A denial records permissionDenied and may open app
		// settings; a full grant sets up storage, sound and the granted flag, then runs any
		// deferred login and the record callback.
		if (requestCode == 1925) {
			this.permissionDenied = false;

			int deniedIndex = 0;
			// Stops at the first denied entry, e.g. results GRANTED then DENIED give deniedIndex
			// 1.
			for (int i = 0; i < grantResult.length; ++i) {
				if (grantResult[i] == PackageManager.PERMISSION_DENIED) {
					this.permissionDenied = true;
					deniedIndex = i;
					break;
				}
			}


			if (this.permissionDenied) {
				AndroidLauncher launcher = instance;
				// Indexes requiredPermissions by the result position, which relies on the grant
				// array lining up with the array passed to requestPermissions.
				String deniedPermission = requiredPermissions[deniedIndex];
				// Opens the app details settings page when the system will no longer show its own
				// prompt (shouldShowRequestPermissionRationale false, as after a permanent
				// denial), or for POST_NOTIFICATIONS below API 33; && binds before ||.
				if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", deniedPermission)
						|| !ActivityCompat.shouldShowRequestPermissionRationale(launcher, deniedPermission)) {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.fromParts("package", getPackageName(), null));
					startActivity(intent);
				}
			} else {

				setupExternalStorage();

				// Sound is switched on or off from GameConfig flag 0.
				SoundManager.getInstance().setSoundEnabled(GameConfig.getInstance().getFlag(0));

				// read only for its class-initialization side effect
				int defaultsValue = Defaults.ZERO;
				GameMain.getInstance().permissionsGranted = true;

				// A login requested while audio permission was missing was deferred by callLogIn;
				// it runs now and the flag is cleared.
				if (this.loginPending) {
					PrivateSDK.callLogin();
					this.loginPending = false;
				}

				// The stored callback stays set after it is called.
				if (this.recordPermissionCallback != null) {
					this.recordPermissionCallback.onGranted();

				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Every saved state is marked with isRestart so onCreate restarts the app rather than
		// restoring it.
		outState.putBoolean("isRestart", true);
	}

	@Override
	public void onDestroy() {
		// SDK cleanup runs before the activity's own teardown.
		sdk.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		sdk.onResume();
		super.onResume();
		// After a denial the user may have granted permissions elsewhere; if all are now granted,
		// storage is set up and the dialog is dropped, otherwise the rationale dialog is shown
		// again.
		if (this.permissionDenied) {
			if (findDeniedPermission(instance, requiredPermissions) == null) {
				setupExternalStorage();
				if (permissionDialog != null) {
					permissionDialog.dismiss();
					permissionDialog = null;
				}
			} else {
				showPermissionRationale();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		sdk.onPause();
		super.onPause();
	}


	/**
	 * Created in onCreate after libGDX initialization; lifecycle and activity-result calls forward
	 * to it.
	 */
	public PrivateSDK sdk;
	/**
	 * Callbacks stored by the call methods below; each is replaced by the next call of its kind
	 * and never cleared here.
	 */
	public DellAccCallback deleteAccCallback;
	public LogoutCallback logoutCallback;
	public PaymentCallback paymentCallback;
	public LoginCallback loginCallback;

	/**
	 * True while a login waits for record-audio permission; set by callLogIn and consumed in
	 * onRequestPermissionsResult.
	 */
	public boolean loginPending;

	/**
	 * Native entry points from the library loaded in the static block; s and za are the interface
	 * methods that call them.
	 */
	public native int set(byte[] abc);

	public native byte[] z(byte[] abc, int a1, int a2);

	@Override
	public void enableSandbox() {

	}

	@Override
	public void callLogIn(LoginCallback callback) {
		// The login runs at once only when record-audio is granted; otherwise it stays pending
		// until onRequestPermissionsResult sees a full grant, and this method does not request the
		// permission itself.
		loginCallback = callback;
		if (!isRecordPermissionAllowed())
			loginPending = true;
		else PrivateSDK.callLogin();
	}

	@Override
	public void callLogOut(LogoutCallback callback) {
		this.logoutCallback = callback;
		PrivateSDK.callLogout();
	}

	@Override
	public void callCapcha(String lang, String imei) {
		PrivateSDK.callCapCha(lang, imei);
	}

	@Override
	public void callPayment(String paymentMeta, String langId, PaymentCallback callback) {
		// Each call replaces the stored paymentCallback before the SDK call is made.
		paymentCallback = callback;
		PrivateSDK.callPayment(paymentMeta, langId);
	}

	@Override
	public void trackingOpenPayment(String userId, String userName, String url, String langId, String level) {
		PrivateSDK.trackingEventOpenPayment(userId, userName, url, langId, level);
	}

	@Override
	public void callDellAcc(DellAccCallback callback) {
		this.deleteAccCallback = callback;
		PrivateSDK.callDelAcc();
	}

	@Override
	public void trackingFinishTutorial(String userId, String userName) {
		PrivateSDK.trackingEventFinishTutorial(userId, userName);

	}

	@Override
	public void trackingLevelUp(String userId, String userName, String level, String role, String langId) {
		PrivateSDK.trackingEventLevelUp(userId, userName, level, role, langId);
	}

	@Override
	public void trackingSelectChar(String userId, String userName, String role, String level, String langId) {
		PrivateSDK.trackingEventSelectChar(userId, userName, role, level, langId);
	}

	@Override
	public void trackingCreateChar(String userId, String userName, String role, String level) {
		PrivateSDK.trackingEventCreateChar(userId, userName, role, level);
	}

	@Override
	public byte[] za(byte[] keyParam, int a, int b) {
		// Delegates to native z with the same arguments and returns its bytes unchanged.
		return z(keyParam, a, b);
	}

	@Override
	public void s(byte[] role) {
		set(role);
		return;
	}

	@Override
	public boolean is3in1() {
		// Like the other fixed-value overrides below, this answers the listener interface with a
		// constant: false, null, -1 or 0.
		return false;
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Registers this activity with ContextHelper as soon as the base context exists, before
		// onCreate runs.
		ContextHelper.attachContext(this);
	}

	@Override
	public boolean isMinimize() {
		return false;
	}

	@Override
	public String getPath() {
		return null;
	}

	@Override
	public int showAlert(String s, String s1) {
		return -1;
	}

	@Override
	public boolean isInputText(boolean isdialog) {
		return false;
	}

	@Override
	public void show(Input.TextInputListener listener, final String title, final String text, final String hint) {
		// Posted to the libGDX handler so InputDialogTask runs on the main thread, where dialogs
		// must be created.
		handler.post(new InputDialogTask(this, text, title, hint, listener));
	}

	@Override
	public boolean isCheckLoad(boolean b) {
		return false;
	}

	@Override
	public int getSafeAreaInsetsMargin() {
		return 0;
	}

	@Override
	public boolean isRecordPermissionAllowed() {
		// Checks only RECORD_AUDIO, independent of requiredPermissions.
		return findDeniedPermission(instance, Manifest.permission.RECORD_AUDIO) == null;
	}

	public VoiceRecordPermission recordPermissionCallback;

	@Override
	public void requestRecordPermission(VoiceRecordPermission callback) {
		// Checks the full requiredPermissions set, so below API 33 missing storage alone also
		// triggers the request; the callback then fires from onRequestPermissionsResult, or at
		// once when all are granted.
		if (findDeniedPermission(instance, requiredPermissions) != null) {
			this.recordPermissionCallback = callback;
			ActivityCompat.requestPermissions(instance, requiredPermissions, 1925);
		} else {
			setupExternalStorage();
			callback.onGranted();
		}
	}

	@Override
	public void restartApp() {
		// Schedules this activity to launch about 100 ms later through AlarmManager, then ends the
		// process with System.exit(0); scheduling failures are ignored and the process still
		// exits.
		try {
			Intent mStartActivity = new Intent(instance, AndroidLauncher.class);
			int flag = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				flag |= PendingIntent.FLAG_IMMUTABLE;
			// FLAG_IMMUTABLE is added where available, since API 31 and later require a
			// mutability flag on every PendingIntent.
			PendingIntent mPendingIntent = PendingIntent.getActivity(instance, 123456, mStartActivity, flag);
			AlarmManager mgr = (AlarmManager) instance.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		} catch (Exception e) {
		}
		System.exit(0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// sdk is null when onCreate returned early for a restart, hence the check.
		if (sdk != null) {
			sdk.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void saveScreenShot(final String subPathAndName, final SaveScreenShotListener callback) {

		// Copies an image already written under vdtt/ in external storage into the MediaStore
		// gallery, triggers a media scan, then reports success or failure to the callback.
		FileHandle screenShotFile = AppUtils.externalFile("vdtt/" + subPathAndName);

		try {
			MediaStore.Images.Media.insertImage(instance.getContentResolver(), screenShotFile.file().getAbsolutePath(), screenShotFile.file().getName(), null);
			instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(screenShotFile.file())));
			callback.onCompleted();
		} catch (Exception e) {
			callback.onFailed();
		} finally {
			if (screenShotFile != null) {
				// The file is deleted on both success and failure, so it serves only as a
				// temporary source for the gallery insert.
				screenShotFile.delete();
			}
		}
	}

}
