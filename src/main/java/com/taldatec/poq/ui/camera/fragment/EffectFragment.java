/*
 * Shows one sticker group's items in a five-column grid and turns a pick into an ACTION_EFFECT
 * RxBus event. onViewCreated reads the arguments and requests the group's stickers, and the result
 * replaces the contents of the shared list the adapter draws from. A pick posts at once when it
 * has no package or the package is already on disk. Otherwise the package is downloaded first
 * while the adapter shows progress, and it is posted on success only if that item is still the
 * latest pick. The request subscription lives in an RxManager cleared in onDestroy.
 */
package com.taldatec.poq.ui.camera.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.lansosdk.videoeditor.SDKDir;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.AvatarBean;
import com.taldatec.poq.bean.AvatarIntent;
import com.taldatec.poq.download.FileDownloader;
import com.taldatec.poq.ui.camera.adapter.EffectAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the recorder's sticker panel: the stickers of one group (arguments avatarId,
 * avatarType, outside). Picking a sticker downloads its package (url) once under its file name
 * (afile), then hands it to the recorder with the ACTION_EFFECT event.
 */
public class EffectFragment extends Fragment {
    private static final int COLUMNS = 5;

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final ArrayList<AvatarBean> avatars = new ArrayList<>();
    private final RxManager rxManager = new RxManager();
    private EffectAdapter adapter;
    private String avatarType;
    private int outside;
    /**
     * The sticker picked last; a download that finishes after another pick is not applied.
     */
    private int selectedPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The page is a bare RecyclerView built in code, with no layout file.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMNS));
        // Created here, before onViewCreated starts the load, so the load callback always finds an
        // adapter to notify.
        adapter = new EffectAdapter(inflater.getContext(), avatars);
        adapter.setOnItemSelectListener(new EffectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                selectEffect(position);
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // The arguments bundle must have been set when the fragment was created; a null bundle
        // throws here.
        avatarType = arguments.getString("avatarType");
        outside = arguments.getInt("outside");
        loadAvatars(arguments.getInt("avatarId"));
    }

    private void loadAvatars(int avatarId) {
        rxManager.add(Api.getDefault(1).getAvatarInfo(avatarId)
                .compose(RxHelper.<List<AvatarBean>>handleResult())
                .subscribe(new RxSubscriber<List<AvatarBean>>(getActivity(), false) {
                    @Override
                    protected void _onNext(List<AvatarBean> list) {
                        avatars.clear();
                        avatars.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    // Errors are ignored, leaving the grid empty or with the list it already
                    // showed.
                    @Override
                    protected void _onError(String message, int code) {
                    }
                }));
    }

    private void selectEffect(final int position) {
        // Recorded before anything else so a download started for an earlier pick can tell it has
        // been superseded.
        selectedPosition = position;
        AvatarBean avatar = avatars.get(position);
        String afile = avatar.getAfile();
        // The entry without a package stands for no sticker.
        if (afile == null) {
            postEffect("");
            return;
        }
        // Keeps the text after the last slash: "pkg/dir/cat.bundle" gives "cat.bundle"; with no
        // slash, lastIndexOf returns -1 and the whole string is kept.
        String fileName = afile.substring(afile.lastIndexOf("/") + 1);
        // A package already on disk is posted from the effect directory without downloading.
        if (SDKDir.effectExist(afile)) {
            postEffect(SDKDir.getEffectPath() + fileName);
            return;
        }
        adapter.showDownloading(position);
        // The package is fetched from the sticker's url and saved under the file name taken from
        // afile.
        new FileDownloader(4, fileName).downloadFile(avatar.getUrl(), new FileDownloader.DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void inProgress(float progress, long total) {
                // Progress is treated as a fraction from 0 to 1: 0.37 becomes 37.
                adapter.updateProgress(position, (int) (progress * 100));
            }

            @Override
            public void onSuccess(File file) {
                adapter.hideDownloading(position);
                // Example: pick item 2, then item 5 while 2 is still downloading; when 2 finishes,
                // selectedPosition is 5, so only 2's indicator is hidden and nothing is posted.
                if (selectedPosition == position) {
                    postEffect(file.getAbsolutePath());
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed download only clears the indicator; no event is posted.
                adapter.hideDownloading(position);
            }
        });
    }

    private void postEffect(String path) {
        AvatarIntent intent = new AvatarIntent();
        intent.avatarName = path;
        intent.avatarType = avatarType;
        intent.avatorOutside = outside;
        RxBus.getInstance().post("ACTION_EFFECT", intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the pending sticker request so its callback cannot touch the adapter after
        // the fragment is destroyed.
        rxManager.clear();
    }
}
