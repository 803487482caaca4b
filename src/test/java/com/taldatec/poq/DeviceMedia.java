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
import java.util.HashMap;
import java.util.Map;

/**
 * Puts songs or a video on the device: Robolectric has no media provider, so one that answers every
 * query with those rows is registered for the test (columns it doesn't name read 1).
 */
public final class DeviceMedia {
    private DeviceMedia() {
    }

    /** An MP3 file in the app's cache and its row; returns the file path (its MediaStore DATA). */
    public static String addSong(String title, String artist, long durationMs) throws IOException {
        Map<String, Object> row = song(title, artist, durationMs);
        provide(row);
        return (String) row.get(MediaStore.Audio.Media.DATA);
    }

    /** An MP3 file in the app's cache and its row, for provide() with other rows. */
    public static Map<String, Object> song(String title, String artist, long durationMs) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), title + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.ARTIST, artist);
        row.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Audio.Media.DURATION, durationMs);
        return row;
    }

    /** Rows in the order given (the app's sort order is not applied). */
    @SafeVarargs
    public static void provide(final Map<String, Object>... rows) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (Map<String, Object> columns : rows) {
                    MatrixCursor.RowBuilder row = cursor.newRow();
                    for (String column : projection) {
                        row.add(columns.containsKey(column) ? columns.get(column) : 1);
                    }
                }
                return cursor;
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
    }
}
