/*
 * Reads a raw resource fully into memory and decodes the bytes as UTF-8 text, turning any read
 * failure into an unchecked exception.
 */
package com.taldatec.poq.ui.home.media;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RawResourceUtils {

    /**
     * The whole raw resource as UTF-8 text.
     */
    public static String readRaw(Context context, int resId) {
        InputStream in = context.getResources().openRawResource(resId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 only at end of stream, and each pass copies just the len bytes
            // filled, so a short read adds no stale bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
