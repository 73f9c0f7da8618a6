package com.ixrato.gronew.host;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Device stand-in for Robolectric's legacy ShadowImageDecoder, which lacks API 31+'s file native
 * nCreate(FileDescriptor, long, boolean, Source): the file's bytes go through the shadow's byte buffer decoder.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) throws IOException {
        // The stream stays open: it shares the descriptor, which the decoder closes. A length of -1 reads to the end.
        FileInputStream in = new FileInputStream(fd);
        byte[] bytes = length < 0 ? in.readAllBytes() : in.readNBytes((int) length);
        return nCreate(ByteBuffer.wrap(bytes), 0, bytes.length, preferAnimation, source);
    }
}
