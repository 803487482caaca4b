/*
 * Bottom sheet that lists the device's videos in a three-column grid and passes a tapped video to
 * a listener. show starts a loader whose results, flattened across directories, refill the list
 * the adapter was built on. close recycles the thumbnails, empties that list and dismisses the
 * sheet. Picking a video does not close the sheet; the caller decides when to call close.
 */
package com.taldatec.poq.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.bottomdialog.BottomDialog;
import com.jaydenxiao.common.commonutils.CollectionUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.Directory;
import com.taldatec.poq.bean.VideoFile;
import com.taldatec.poq.ui.videopicker.adapter.VideoPickAdapter;
import com.taldatec.poq.ui.videopicker.loader.DirectoryListener;
import com.taldatec.poq.ui.videopicker.loader.VideoDirectoryCallbacks;

import java.util.ArrayList;
import java.util.List;

public class VideoPickDialog implements View.OnClickListener, VideoPickAdapter.OnVideoClickListener {


    TextView backButton;
    RecyclerView recyclerView;
    private BottomDialog dialog;
    private VideoPickAdapter adapter;
    private final Context context;
    private List<VideoFile> videoList = new ArrayList<>();
    private VideoPickListener listener;

    public VideoPickDialog(FragmentManager manager, Context context) {
        this.context = context;

        // The views are looked up only when the sheet calls bindView, so recyclerView, backButton
        // and adapter stay null until it does.
        dialog = BottomDialog.create(manager)
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        bindViews(v);
                    }
                })
                .setLayoutRes(R.layout.activity_video_pick)
                .setDimAmount(0.5f)
                .setTag("BottomDialog");
    }

    private void bindViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_video_pick);
        backButton = (TextView) v.findViewById(R.id.tv_back);

        setupRecyclerView();
        backButton.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built over videoList itself. loadVideos refills this same list, then
        // notifies the adapter.
        adapter = new VideoPickAdapter(videoList);
        recyclerView.setAdapter(adapter);
        adapter.setOnVideoClickListener(this);
    }

    public void show() {
        // The load starts before the sheet opens. Its callback fills the list either way but
        // notifies the adapter only if it exists, so the grid shows the videos once the adapter is
        // built.
        loadVideos();
        dialog.show();
    }

    /**
     * Results from every directory are flattened into one list. They replace the contents of
     * videoList; the list itself is not swapped.
     */
    private void loadVideos() {
        // The context must be a BaseActivity, because the loader manager is taken from it.
        initVideoLoader(((BaseActivity) context), new DirectoryListener<VideoFile>() {
            @Override
            public void onDirectoriesLoaded(List<Directory<VideoFile>> data) {
                List<VideoFile> list = new ArrayList<>();
                for (Directory<VideoFile> directory : data) {
                    list.addAll(directory.getFiles());
                }
                videoList.clear();
                videoList.addAll(list);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    void initVideoLoader(FragmentActivity context, DirectoryListener<VideoFile> callback) {
        // initLoader with id 1 reuses a loader already present under that id in this activity
        // instead of starting a new query, and delivers its latest result to the new callbacks.
        context.getSupportLoaderManager()
                .initLoader(1, null, new VideoDirectoryCallbacks(context, callback));
    }

    public void close() {

        // Thumbnails are recycled to release their pixel memory, then the list is cleared. The
        // adapter is notified at once so that no row draws a recycled bitmap.
        if (!CollectionUtils.isNullOrEmpty(videoList)) {
            for (int i = 0; i < videoList.size(); i++) {
                Bitmap thumbnail = videoList.get(i).getThumbnail();
                if (thumbnail != null) {
                    thumbnail.recycle();
                }
            }
            videoList.clear();
            adapter.notifyDataSetChanged();
        }
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                close();
                break;
        }
    }

    @Override
    public void onVideoClick(VideoFile video) {
        // The sheet stays open after a pick, and with no listener set the tap is ignored.
        if (listener != null) {
            listener.onVideoPicked(video);
        }
    }

    public void setListener(VideoPickListener listener) {
        this.listener = listener;
    }

    public interface VideoPickListener {
        void onVideoPicked(VideoFile video);
    }
}
