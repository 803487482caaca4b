/* Stand-in for the LanSong video editing SDK (com.lansosdk.box.BitmapLoader), a commercial native library no registry serves. */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    private static final String ASSETS = "assets://";

    /**
     * Loads "assets://name" from the app's assets or a file path; a width and height above 0 scale
     * the picture to that size. Null when it can't be read.
     */
    public static Bitmap load(Context context, String uri, int width, int height) {
        Bitmap bitmap;
        if (uri.startsWith(ASSETS)) {
            try (InputStream in = context.getAssets().open(uri.substring(ASSETS.length()))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        } else {
            bitmap = BitmapFactory.decodeFile(uri);
        }
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }
}
