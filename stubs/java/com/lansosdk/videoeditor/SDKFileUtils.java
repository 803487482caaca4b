/* Stand-in for the LanSong video editing SDK (com.lansosdk.videoeditor.SDKFileUtils), a commercial native library no registry serves. */
package com.lansosdk.videoeditor;

import android.content.Context;

import com.lansosdk.box.LanSoEditorBox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class SDKFileUtils {
    private static final AtomicInteger counter = new AtomicInteger();

    /**
     * A new file name in dir (made if missing) with the suffix ("mp4" or ".mp4"); the file itself
     * is not created.
     */
    public static String createFile(String dir, String suffix) {
        new File(dir).mkdirs();
        String name = System.currentTimeMillis() + "_" + counter.incrementAndGet()
                + (suffix.startsWith(".") ? suffix : "." + suffix);
        return new File(dir, name).getPath();
    }

    public static String createFileInBox(String suffix) {
        return createFile(LanSoEditorBox.getTempFileDir(), suffix);
    }

    public static String createMp4FileInBox() {
        return createFileInBox("mp4");
    }

    public static String createAACFileInBox() {
        return createFileInBox("aac");
    }

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }

    public static boolean copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src)) {
            write(in, dst);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the asset to dir/name and returns that path, or null when it can't be copied. */
    public static String copy(Context context, String assetName, String dir, String name) {
        File dst = new File(dir, name);
        try (InputStream in = context.getAssets().open(assetName)) {
            write(in, dst);
            return dst.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private static void write(InputStream in, File dst) throws IOException {
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
