/*
 * Robolectric tests that boot the Android launcher activity and drive one launcher feature each:
 * start-up, the mic prompt, the review link, screenshot export, text input and restart. Each test
 * builds the launcher through start(), which fakes a signed installed package and optionally
 * grants RECORD_AUDIO before the activity's whole create cycle runs. A local SdkServer runs for
 * every test, and its URL is published in the sdk.host system property before the launcher exists.
 * start() is public static because the SDK tests reuse it, so its setup order matters to them too.
 */
package com.ixrato.gronew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.google.firebase.FirebaseApp;
import com.ixrato.gronew.host.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import core.listener.SaveScreenShotListener;
import core.listener.VoiceRecordPermission;
import unnamed.AppUtils;
import unnamed.GameMain;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    SdkServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, with its URL set before start(), so anything the launcher reads
        // from sdk.host while starting sees this test's server.
        server = new SdkServer();
        System.setProperty("sdk.host", server.url());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so a later test in the same JVM never
        // picks up a dead URL.
        System.clearProperty("sdk.host");
        server.stop();
    }

    /** The launcher as installed on a device: a signed package, the mic granted or not. */
    public static AndroidLauncher start(boolean micGranted) {
        // Robolectric's package info for this app is changed in place; it must be done before
        // buildActivity, because setup() runs the whole create, start and resume sequence at once.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.signatures = new Signature[]{new Signature("00")};
        // When micGranted is false, RECORD_AUDIO is left ungranted, which is what makes the
        // launcher show its prompt in permissionPromptAndResult.
        if (micGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // get() returns the activity after setup, so every caller receives a launcher that has
        // already run onCreate.
        return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    // A1: the launcher starts, initializes libGDX with the game and creates the SDK.
    @Test
    public void startRunsOnCreateWhole() {
        AndroidLauncher launcher = start(true);
        // By the end of onCreate the launcher is both the static instance and the game's SDK
        // listener.
        assertSame(launcher, AndroidLauncher.instance);
        assertSame(launcher, GameMain.getInstance().sdkListener);
        assertNotNull(launcher.getGraphics());
        assertNotNull(launcher.sdk);
        // Firebase is already initialized at this point, and the test pins its application id
        // exactly.
        assertEquals("1:0:android:0", FirebaseApp.getInstance().getOptions().getApplicationId());
        // J17: long data goes through the launcher's native z (the stand-in libjasr gives it back as it is)
        byte[] data = new byte[400];
        // A 400-byte array with a non-zero first byte; the assertion expects the very same array
        // object back, not a copy.
        data[0] = 1;
        assertSame(data, AppUtils.reverseBytes(data));
    }

    // A2: without the mic the prompt shows; accept asks for it, and the grant reaches the game and the mic callback.
    @Test
    public void permissionPromptAndResult() {
        AndroidLauncher launcher = start(false);
        // The prompt is found as the latest dialog through Robolectric's dialog shadow, not
        // through any field of the launcher.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(launcher.isRecordPermissionAllowed());
        boolean[] granted = {false};
        // The callback is registered before the positive button is pressed, so the permission
        // result that comes later has a listener to notify.
        launcher.requestRecordPermission(new VoiceRecordPermission() {
            public void onGranted() {
                granted[0] = true;
            }

            public void onDenied() {
            }
        });
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The request the button made is read back from the activity shadow; granting exactly
        // those names keeps the shadow's permission state consistent with the result passed next.
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        shadowOf(launcher).grantPermissions(asked);
        // Robolectric does not deliver the result by itself, so onRequestPermissionsResult is
        // called directly with the request code the launcher accepts and one GRANTED entry.
        launcher.onRequestPermissionsResult(1925, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(GameMain.getInstance().permissionsGranted);
        assertTrue(granted[0]);
        assertTrue(launcher.isRecordPermissionAllowed());
    }

    // A12: with no store app on the device, the review gives the store's web page.
    @Test
    public void inAppReviewFallsBackToWebPage() {
        AndroidLauncher launcher = start(true);
        assertEquals("https://play.google.com/store/apps/details?id=com.ixrato.gronew&showAllReviews=true", launcher.InAppReview());
    }

    // A13: a screenshot under vdtt/ is offered to the gallery (a JPEG row and the scan broadcast) and its file is
    // removed; a missing file is refused.
    @Test
    public void screenshotToGallery() throws Exception {
        AndroidLauncher launcher = start(true);
        // A real 4 by 4 PNG is written because the launcher re-encodes it: the gallery row
        // asserted below is image/jpeg, while the file on disk is PNG.
        FileHandle shot = AppUtils.externalFile("vdtt/shot.png");
        try (java.io.OutputStream out = shot.write(false)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] result = {null};
        SaveScreenShotListener listener = new SaveScreenShotListener() {
            public void onCompleted() {
                result[0] = "completed";
            }

            public void onFailed() {
                result[0] = "failed";
            }
        };
        // the device's gallery keeps the image that it is given
        java.io.ByteArrayOutputStream gallery = new java.io.ByteArrayOutputStream();
        // Robolectric's content resolver keeps no data, so a stream is registered for the URI the
        // first insert returns; the test can then see the bytes the launcher writes.
        shadowOf(launcher.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        launcher.saveScreenShot("shot.png", listener);
        assertEquals("completed", result[0]);
        // After the copy the source file under vdtt/ is deleted, yet no content row is deleted, so
        // the gallery keeps its entry.
        assertFalse(shot.exists());
        ContentValues row = shadowOf(launcher.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("shot.png", row.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(gallery.size() > 0);
        assertTrue(shadowOf(launcher.getContentResolver()).getDeleteStatements().isEmpty());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The scan broadcast names the original file's path, even though that file is gone by this
        // point.
        assertEquals(Uri.fromFile(shot.file()), scan.getData());
        // A name with no file under vdtt/ ends in onFailed, which overwrites the earlier
        // "completed".
        launcher.saveScreenShot("missing.png", listener);
        assertEquals("failed", result[0]);
    }

    // A14: the text dialog hands the typed text to the game on its render thread.
    @Test
    public void textInputReachesGame() {
        AndroidLauncher launcher = start(true);
        String[] got = {null};
        launcher.show(new Input.TextInputListener() {
            public void input(String text) {
                got[0] = text;
            }

            public void canceled() {
                got[0] = "canceled";
            }
        }, "Name", "", "hint");
        // show posts its dialog to the main looper, so the looper is drained before the dialog's
        // view can be read.
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = (EditText) shadowOf(launcher.alertDialog).getView();
        field.setText("hello");
        // Pressing Enter in the field, not a dialog button, is what submits the text here.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        // the render thread's turn: the runnables posted to libGDX
        for (Runnable r : launcher.getRunnables()) {
            r.run();
        }
        assertEquals("hello", got[0]);
    }

    // A15: restart sets an alarm that starts the launcher again, then ends the process.
    @Test
    @SuppressWarnings("removal")
    public void restartSchedulesLauncher() {
        AndroidLauncher launcher = start(true);
        // restartApp ends the process with System.exit. A manager that throws on exit turns this
        // into a catchable exception, and its empty checkPermission allows everything else,
        // including restoring the old manager.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            assertThrows(SecurityException.class, launcher::restartApp);
        } finally {
            // Restored in finally, so later tests in the same JVM run without the exit guard even
            // if the assertion fails.
            System.setSecurityManager(before);
        }
        // The alarm was set before the exit call, so it is still recorded; its pending intent must
        // name the launcher class for the app to come back up.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(launcher.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AndroidLauncher.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
