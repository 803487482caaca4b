/*
 * Shows a paged list of songs for one music type given through the intent. initView reads the type
 * id and name, sets up the title bar and the list, and then asks the presenter for page 1 as a
 * refresh. The presenter answers through requestNetMusicList, which either replaces the list or
 * appends to it, and then advances pageIndex. isRefresh and pageIndex are shared between the
 * request side and that callback, so isRefresh must be set before each request is sent. Pausing or
 * leaving the screen stops the shared AppApplication media player.
 */
package com.taldatec.poq.ui.home.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.ui.home.adapter.MusicTypeListAdapter;
import com.taldatec.poq.ui.home.mvp.contract.MusicTypeListContract;
import com.taldatec.poq.ui.home.mvp.model.MusicTypeListModel;
import com.taldatec.poq.ui.home.mvp.presenter.MusicTypeListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按音乐类型展示的音乐列表页
 */
public class MusicListByTypeActivity extends BaseActivity<MusicTypeListPresenter,MusicTypeListModel>
                                     implements View.OnClickListener, OnLoadMoreListener, MusicTypeListContract.View {

    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    @Bind(R.id.recyclerview)
    IRecyclerView mRecyclerView;

    private int musicTypeId;
    private String musicType;
    /**
     * True only for the first load; onLoadMore sets it to false, and requestNetMusicList reads it
     * to choose between clearing the list and appending to it.
     */
    private boolean isRefresh;
    /**
     * Next page to request, starting at 1; it is incremented after every response, so after the
     * first page arrives the next load-more asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * The adapter is built on this same list object, so changes to it show up after
     * notifyDataSetChanged.
     */
    private List<MusicBean> musicList = new ArrayList<>();
    private MusicTypeListAdapter adapter;
    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_list_bytype;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        initIntentData();
        initTitleBar();
        initRecyclerView();
        pageIndex = 1;
        isRefresh = true;
        loadMusicList(pageIndex);
    }

    private void initRecyclerView() {
        // Defaults to true when the extra is absent; the value is only passed on to the adapter.
        boolean isMain = getIntent().getBooleanExtra("IS_MAIN", true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MusicListByTypeActivity.this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MusicTypeListAdapter(musicList, isMain, false);
        adapter.setSource("netMusic");
        // Kept in a field because onLoadMore and requestNetMusicList both read and set its status.
        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setIAdapter(adapter);
        mRecyclerView.setOnLoadMoreListener(this);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The type id defaults to 0 when the extra is missing; musicType may be null, and
            // initTitleBar then leaves the title unchanged.
            musicTypeId = intent.getIntExtra("MUSIC_TYPE_ID", 0);
            musicType = intent.getStringExtra("MUSIC_TYPE");
        }
    }

    private void initTitleBar() {
        mNormalTitleBar.setLeftImagSrc(R.mipmap.music_type_back);
        mNormalTitleBar.setOnLeftImagListener(this);
        if (!TextUtils.isEmpty(musicType)) {
            mNormalTitleBar.setTitleText(musicType);
        }
    }

    /**
     * With no current user no request is sent; the list then stays empty, and onLoadMore never
     * requests more because it needs at least one item.
     */
    private void loadMusicList(int page) {
        MyUserBean userBean = AppApplication.getCurrentUser();
        if (userBean != null) {
            mPresenter.requestMusicListFromNet(musicTypeId, page, isRefresh, userBean.getUid());
        }
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // The item-count check below also means load-more waits until the first page has been
        // shown.
        if (loadMoreFooterView.canLoadMore()) {
            //已经在加载中则不在执行
            if (adapter.getItemCount() > 0) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                loadMusicList(pageIndex);
            }
        }
    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showErrorTip(String msg) {
    }

    @Override
    public void requestNetMusicList(List<MusicBean> list) {
        // A refresh clears the old items first. On a load-more response, an empty page sets the
        // footer to THE_END and a non-empty one hides it. pageIndex still advances for an empty
        // page: if page 3 comes back empty, the next request is page 4.
        if (isRefresh) {
            musicList.clear();
        } else {
            if (list.isEmpty()) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
        musicList.addAll(list);
        pageIndex++;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left icon is handled; it goes through onBackPressed so that
        // playback stops too.
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onPause() {
        // Playback stops before the superclass pause runs, so leaving the screen in any way
        // silences the shared player.
        if (AppApplication.mediaPlayer != null) {
            AppApplication.mediaPlayer.stop();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // finish is called directly rather than the superclass back handling, after stopping the
        // player.
        if (AppApplication.mediaPlayer != null) {
            AppApplication.mediaPlayer.stop();
        }
        finish();
    }
}
