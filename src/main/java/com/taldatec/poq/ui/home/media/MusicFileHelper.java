package com.taldatec.poq.ui.home.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingDialog;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.VoiceCategory;
import com.taldatec.poq.download.FileDownloader;
import com.taldatec.poq.ui.camera.FURecorderActivity;
import com.taldatec.poq.ui.camera.GLSendVideoActivity;

import java.io.File;

/**
 * Music and sound files kept under <external storage>/poq/<folder>/, where FileDownloader puts
 * them (music in "music", sound effects in "voice").
 */
public class MusicFileHelper {

    /**
     * The path of folder/fileName when that file is already on the device, otherwise null.
     */
    public static String findLocalMp3(String folder, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory() + "/poq/" + folder + "/", fileName);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * Downloads a sound effect to voice/<name>.mp3, the name findLocalMp3 looks for.
     */
    public static void downloadVoice(VoiceCategory voice, FileDownloader.DownloadListener listener) {
        new FileDownloader(6, voice.getName() + ".mp3").downloadFile(voice.getUrl(), listener);
    }

    /**
     * Makes sure the track is on the device, then takes it on: from the main pages (isMain) into
     * the recorder; from the video editor back to the editor, which picks the track up in
     * onNewIntent. The callback runs once this is over, whether the download worked or not.
     */
    public static void openMusicInEditor(final boolean isMain, final MusicBean music, final Context context, final EditorCallback callback) {
        final String fileName = music.getMid() + ".mp3";
        String localPath = findLocalMp3("music", fileName);
        if (localPath != null) {
            openMusic(isMain, music, context, localPath);
            callback.onDone();
            return;
        }
        LoadingDialog.showDialogForLoading((Activity) context, context.getResources().getString(R.string.downloading), false, true);
        new FileDownloader(1, fileName).downloadFile(music.getMusic_url(), new FileDownloader.DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void inProgress(float progress, long total) {
            }

            @Override
            public void onSuccess(File file) {
                LoadingDialog.cancelDialogForLoading();
                openMusic(isMain, music, context, file.getAbsolutePath());
                callback.onDone();
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.cancelDialogForLoading();
                ToastUitl.showShort(R.string.download_fail);
                callback.onDone();
            }
        });
    }

    private static void openMusic(boolean isMain, MusicBean music, Context context, String path) {
        Intent intent;
        if (isMain) {
            intent = new Intent(context, FURecorderActivity.class);
            intent.putExtra("IS_MAIN", true);
        } else {
            // Back to the editor already on the stack; the screens above it close.
            intent = new Intent(context, GLSendVideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra("MUSIC_LOCAL_URL", path);
        intent.putExtra("MUSIC_BEAN", music);
        context.startActivity(intent);
    }

    public interface EditorCallback {
        void onDone();
    }
}
