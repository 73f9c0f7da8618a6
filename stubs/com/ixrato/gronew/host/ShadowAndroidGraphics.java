package com.ixrato.gronew.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Device stand-in for Robolectric, which has no native EGL: the device answers libGDX's OpenGL ES 2.0
 * check with yes. It draws nothing; Robolectric never creates the GL surface, so no frame is rendered.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
