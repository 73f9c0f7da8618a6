package com.melsano.sdk;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

import java.util.Properties;

import unnamed.ContextHelper;
import unnamed.FacebookAuthHelper;

/**
 * Application entry for the SDK; reads client.properties into FacebookAuthHelper static fields so later SDK
 * calls can use the configured ids.
 */
public class PSApp extends Application {
    public static PSApp instance;
    public static AppEventsLogger facebookLogger;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        Properties properties = new Properties();
        try {
            // Any failure opening or parsing the asset skips every setting below, leaving the
            // FacebookAuthHelper fields at their previous values.
            properties.load(instance.getAssets().open("client.properties"));
            FacebookAuthHelper.appId = properties.getProperty("app_id");
            try {
                FacebookAuthHelper.googleClientId = properties.getProperty("google_client_id");
            } catch (Exception e) {
            }
            try {
                FacebookAuthHelper.facebookAppId = properties.getProperty("facebook_app_id");
                FacebookAuthHelper.facebookClientToken = properties.getProperty("facebook_client_token");
            } catch (Exception e2) {
            }
            try {
                properties.getProperty("tiktok_client_key");
                properties.getProperty("tiktok_client_secret");
            } catch (Exception e3) {
            }
            try {
                // A missing or non-numeric "is18" value leaves loginMode unchanged; surrounding
                // whitespace is trimmed first.
                FacebookAuthHelper.loginMode = Byte.parseByte(properties.getProperty("is18").trim());
            } catch (Exception e4) {
            }
            // Boolean.parseBoolean returns false for a missing key, so auto_language defaults to
            // off.
            FacebookAuthHelper.autoLanguage = Boolean.parseBoolean(properties.getProperty("auto_language"));
        } catch (Exception e5) {
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // The helper is given this Application rather than the raw base context, once the base is
        // attached.
        ContextHelper.attachContext(this);
    }
}
