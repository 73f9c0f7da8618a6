package com.ixrato.gronew;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.ixrato.gronew.host.SdkServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.GameMain;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    // A1: the launcher starts, initializes libGDX with the game and creates the SDK.
    @Test
    public void startRunsOnCreateWhole() throws Exception {
        SdkServer server = new SdkServer();
        System.setProperty("sdk.host", server.url());
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        assertSame(launcher, AndroidLauncher.instance);
        assertSame(launcher, GameMain.getInstance().sdkListener);
        assertNotNull(launcher.getGraphics());
        assertNotNull(launcher.sdk);
        System.clearProperty("sdk.host");
        server.stop();
    }
}
