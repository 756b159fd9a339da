package com.teldebex.bigu;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric's image decoder (legacy graphics) without the file-descriptor source that ImageView.setImageURI uses on
 * SDK 35 for file and content uris: such a picture is decoded from a stream of the descriptor, as the other sources are.
 * Tests that show a picked or cropped file use it through {@code @Config(shadows = FileImageDecoderShadow.class)}.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class FileImageDecoderShadow extends ShadowImageDecoder {

    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        // The descriptor is read as a stream, with a 16 * 1024 = 16384-byte buffer, through the
        // same stream path the other sources use.
        return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
    }
}
