package com.taldatec.poq.ui.home.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alibaba.sdk.android.oss.model.OSSResult;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.storage.OssUploadManager;
import com.taldatec.poq.ui.found.mvp.contract.UploadLocalMusicContract;
import com.taldatec.poq.ui.found.mvp.presenter.UploadLocalMusicPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads one song from the device: the file goes to the object store (progress reported to the
 * view under the song's list position), then the presenter registers it with the server, whose
 * reply reaches the view as uploadMusicSuccess.
 */
public class MusicUploader {
    private final UploadLocalMusicPresenter presenter;
    private final UploadLocalMusicContract.View view;
    private final int position;
    private final UploadCallback callback;

    public MusicUploader(Context context, UploadLocalMusicPresenter presenter, UploadLocalMusicContract.View view, int position, UploadCallback callback) {
        this.presenter = presenter;
        this.view = view;
        this.position = position;
        this.callback = callback;
    }

    /**
     * The songs on the device (MediaStore audio marked as music), by title. Their music_url is the
     * file path and they count as local.
     */
    public static List<MusicBean> getLocalMusicList(Context context) {
        List<MusicBean> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                MusicBean music = new MusicBean(cursor.getInt(0), cursor.getString(2), cursor.getString(1),
                        cursor.getString(3), null, null, null, null);
                music.setMusic_len(formatDuration(cursor.getLong(4)));
                music.setLocal(true);
                list.add(music);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * For example 185000 ms gives "03:05".
     */
    private static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A song whose file is gone fails at once; any other is uploaded.
     */
    public void checkAndUpload(final MusicBean music) {
        final File file = new File(music.getMusic_url());
        if (!file.isFile()) {
            callback.onUploadFailed();
            return;
        }
        final int uid = AppApplication.getCurrentUser().getUid();
        String name = file.getName();
        final String objectKey = "music/" + uid + "_" + System.currentTimeMillis() + name.substring(Math.max(0, name.lastIndexOf('.')));
        OssUploadManager.getInstance().upload(objectKey, file.getAbsolutePath(), new com.taldatec.poq.storage.UploadCallback() {
            @Override
            public void onUnavailable() {
                callback.onUploadFailed();
            }

            @Override
            public void onSuccess(OSSResult result) {
                // The server keeps the device path as the song's file name, which is how the
                // upload screen later knows the song is already up.
                presenter.uploadMusic(uid, music.getMusic_name(), music.getMusicer(), music.getMusic_url(),
                        OssUploadManager.bucketHost + objectKey);
            }

            @Override
            public void onFailure() {
                callback.onUploadFailed();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
                view.onProgress(position, progress);
            }
        });
    }

    public interface UploadCallback {
        void onUploadFailed();
    }
}
