package com.taldatec.poq;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Puts one song on the device: an MP3 file in the app's cache and its row in the media provider,
 * which Robolectric lacks, so a provider answering queries with that row is registered for the test.
 */
public final class DeviceMusic {
    private DeviceMusic() {
    }

    /** The song's file path (its MediaStore DATA). */
    public static String add(final String title, final String artist, final long durationMs) throws IOException {
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), title + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor rows = new MatrixCursor(projection);
                MatrixCursor.RowBuilder row = rows.newRow();
                for (String column : projection) {
                    row.add(column.equals(MediaStore.Audio.Media.TITLE) ? title
                            : column.equals(MediaStore.Audio.Media.ARTIST) ? artist
                            : column.equals(MediaStore.Audio.Media.DATA) ? file.getAbsolutePath()
                            : column.equals(MediaStore.Audio.Media.DURATION) ? durationMs : 1);
                }
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return file.getAbsolutePath();
    }
}
