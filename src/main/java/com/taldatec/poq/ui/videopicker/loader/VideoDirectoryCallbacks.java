/*
 * onCreateLoader queries external video media with the projection below, sorted by DATE_ADDED
 * descending. onLoadFinished turns each row into a VideoFile and groups the files by BUCKET_ID.
 * Inside each group the files keep the cursor's newest-first order. onLoaderReset has nothing to
 * release, because no cursor or list is kept.
 */
package com.taldatec.poq.ui.videopicker.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.taldatec.poq.bean.Directory;
import com.taldatec.poq.bean.VideoFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the device's videos from MediaStore, newest first, and hands them to the listener grouped
 * by folder, folders in the order their newest video was found.
 */
public class VideoDirectoryCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Every column that onLoadFinished reads is looked up with getColumnIndexOrThrow, so a column
     * missing from this array would throw there.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION
    };

    private final FragmentActivity activity;
    private final DirectoryListener<VideoFile> listener;

    public VideoDirectoryCallbacks(FragmentActivity activity, DirectoryListener<VideoFile> listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // LinkedHashMap keeps folders in the order they are first met, which the descending date
        // sort makes newest folder first.
        Map<String, Directory<VideoFile>> directories = new LinkedHashMap<>();
        // A null cursor means the media provider could not be reached: no videos.
        if (data != null && data.moveToFirst()) {
            do {
                VideoFile video = new VideoFile();
                video.setId(data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                video.setName(data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                video.setPath(data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                video.setSize(data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                video.setBucketId(data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID)));
                video.setBucketName(data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
                video.setDate(data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));
                video.setDuration(data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));

                // For example, rows from buckets A, B, A give two directories: A with two files,
                // then B with one.
                Directory<VideoFile> directory = directories.get(video.getBucketId());
                if (directory == null) {
                    directory = new Directory<>();
                    directories.put(video.getBucketId(), directory);
                }
                directory.getFiles().add(video);
            } while (data.moveToNext());
        }
        // The listener is called even with no rows or a null cursor, and then gets an empty list.
        listener.onDirectoriesLoaded(new ArrayList<>(directories.values()));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
