/*
 * Checks that the SDK settings copied into FacebookAuthHelper at application start equal the
 * values in the shipped client.properties. The test reads that file directly from the assets
 * folder, independently of the app's own loading.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FacebookAuthHelper;

// J1: the SDK's application reads client.properties from the assets into the SDK settings at start.
@RunWith(RobolectricTestRunner.class)
public class PSAppTest {
    @Test
    public void startReadsClientProperties() throws Exception {
        Properties shipped = new Properties();
        // A relative path, so the test must run from the module directory.
        try (InputStream in = new FileInputStream("src/main/assets/client.properties")) {
            shipped.load(in);
        }
        // Robolectric has already created the application from the manifest before the test body
        // runs, and PSApp.instance must be that same object.
        assertSame(PSApp.instance, RuntimeEnvironment.getApplication());
        assertEquals(shipped.getProperty("app_id"), FacebookAuthHelper.appId);
        assertEquals(shipped.getProperty("google_client_id"), FacebookAuthHelper.googleClientId);
        assertEquals(shipped.getProperty("facebook_app_id"), FacebookAuthHelper.facebookAppId);
        assertEquals(shipped.getProperty("facebook_client_token"), FacebookAuthHelper.facebookClientToken);
        // is18 is trimmed because Byte.parseByte rejects surrounding spaces; loginMode must hold
        // that number as a byte.
        assertEquals(Byte.parseByte(shipped.getProperty("is18").trim()), FacebookAuthHelper.loginMode);
        // Boolean.parseBoolean gives false for anything but a case-insensitive "true", including a
        // missing key, so an absent auto_language must leave autoLanguage false.
        assertEquals(Boolean.parseBoolean(shipped.getProperty("auto_language")), FacebookAuthHelper.autoLanguage);
    }
}
