/*
 * Full-screen picker that shows the device's videos in a three-column grid and hands the chosen
 * one to VideoCutActivity. initView builds the grid around the shared videoFiles list and then
 * asks for storage access. Only after access is granted does a loader gather videos from each
 * directory and refill that list. Either kind of refusal shows a dialog that offers the app's
 * settings page. Going back recycles thumbnail bitmaps and empties the list; picking a video
 * passes its path under VIDEO_PATH and finishes this activity.
 */
package com.taldatec.poq.ui.videopicker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.CollectionUtils;
import com.jaydenxiao.common.commonutils.NormalDialog;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.Directory;
import com.taldatec.poq.bean.VideoFile;
import com.taldatec.poq.ui.camera.VideoCutActivity;
import com.taldatec.poq.ui.videopicker.adapter.VideoPickAdapter;
import com.taldatec.poq.ui.videopicker.loader.DirectoryListener;
import com.taldatec.poq.ui.videopicker.loader.VideoDirectoryCallbacks;

import java.util.ArrayList;
import java.util.List;

public class VideoPickActivity extends BaseActivity implements View.OnClickListener, VideoPickAdapter.OnVideoClickListener {

    @Bind(R.id.rv_video_pick)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_back)
    TextView mTvBack;

    private VideoPickAdapter videoAdapter;
    /**
     * The adapter holds this same object, so it must be changed in place and never reassigned, or
     * the grid stops reflecting it.
     */
    private List<VideoFile> videoFiles = new ArrayList<>();

    @Override
    protected boolean isSetSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_pick;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        setfullScreen();
        // The adapter must exist before the permission request, because an already-granted
        // permission leads straight to loadVideos, whose callback notifies videoAdapter.
        setupRecyclerView();
        mTvBack.setOnClickListener(this);
        StoragePermissionHelper.requestStoragePermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is passed on; the helper ignores request codes other than the storage one.
        StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    void onStoragePermissionDenied() {
        showStoragePermissionDialog();
    }

    void onStoragePermissionNeverAsk() {
        showStoragePermissionDialog();
    }

    public void onStoragePermissionGranted() {
        loadVideos();
    }

    private void showStoragePermissionDialog() {
        final NormalDialog dialog = new NormalDialog(this.getSupportFragmentManager(), getResources().getString(R.string.need_storage), getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), false);
        dialog.setDialogCallback(new NormalDialog.DialogCallback() {
            @Override
            public void onConFirm() {
                // Open this app's system settings page so storage access can be granted there
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", VideoPickActivity.this.getPackageName(), null);
                intent.setData(uri);
                VideoPickActivity.this.startActivityForResult(intent, 2);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        // Keeps a second refusal from stacking another copy of the dialog on top of one already
        // showing.
        if (!dialog.isShow()) {
            dialog.show();
        }
    }

    private void loadVideos() {
        initVideoLoader(this, new DirectoryListener<VideoFile>() {
            @Override
            public void onDirectoriesLoaded(List<Directory<VideoFile>> directories) {
                List<VideoFile> mediaFiles = new ArrayList<VideoFile>();
                // Flattens the directories in their given order, so each directory's videos appear
                // together in the grid.
                for (Directory<VideoFile> directory : directories) {
                    mediaFiles.addAll(directory.getFiles());
                }
                // The adapter holds this same list object, so refilling it here and notifying is
                // enough to show the videos.
                videoFiles.clear();
                videoFiles.addAll(mediaFiles);
                videoAdapter.notifyDataSetChanged();
            }
        });
    }

    void initVideoLoader(FragmentActivity activity, DirectoryListener<VideoFile> callback){
        // initLoader reuses an existing loader with id 1 instead of starting a new query, for
        // example after a configuration change.
        activity.getSupportLoaderManager().initLoader(1, null,
                new VideoDirectoryCallbacks(activity, callback));
    }

    private void setupRecyclerView() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        videoAdapter = new VideoPickAdapter(videoFiles);
        mRecyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnVideoClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // Each thumbnail is recycled to free its pixel memory. The list is then emptied and the
        // adapter notified at once, so no cell tries to draw a recycled bitmap.
        if (!CollectionUtils.isNullOrEmpty(videoFiles)) {
            for (int i = 0; i < videoFiles.size(); i++) {
                Bitmap b = videoFiles.get(i).getThumbnail();
                if (b != null) {
                    b.recycle();
                }
            }
            videoFiles.clear();
            videoAdapter.notifyDataSetChanged();
        }
        super.onBackPressed();
        // With 0 as the enter animation, the screen underneath stays still while this one plays
        // add_out.
        overridePendingTransition(0, R.anim.add_out);
    }

    @Override
    public void onVideoClick(VideoFile file) {
        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_PATH", file.getPath());
        startActivity(VideoCutActivity.class, bundle);
        overridePendingTransition(R.anim.add_enter, R.anim.add_out);
        // Finishing removes the picker from the back stack, so going back from the cutting screen
        // skips it.
        finish();
    }
}
