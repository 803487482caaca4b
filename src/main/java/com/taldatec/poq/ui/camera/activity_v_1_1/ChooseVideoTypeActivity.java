/*
 * Shows a three-column grid of video types fetched through the presenter and returns the tapped
 * one to the calling activity. initView builds the title bar and grid, clears the backing list and
 * asks the presenter for types. The presenter answers through requestVideoTypeSuccess, which fills
 * the list the adapter was given and refreshes the grid. A tap puts the chosen type in the result
 * under VIDEO_TYPE with RESULT_OK and closes the screen.
 */
package com.taldatec.poq.ui.camera.activity_v_1_1;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoType;
import com.taldatec.poq.ui.camera.adapter_v_1_1.VideoTypeAdapter;
import com.taldatec.poq.ui.camera.mvp_v_1_1.contract.ChooseVideoTypeContract;
import com.taldatec.poq.ui.camera.mvp_v_1_1.model.ChooseVideoTypeModel;
import com.taldatec.poq.ui.camera.mvp_v_1_1.presenter.ChooseVideoTypePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频类型
 */
public class ChooseVideoTypeActivity extends BaseActivity<ChooseVideoTypePresenter, ChooseVideoTypeModel> implements View.OnClickListener, ChooseVideoTypeContract.View {


    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    @Bind(R.id.recycler_view)
    IRecyclerView mRecyclerView;
    private VideoTypeAdapter adapter;
    /**
     * Backing list handed to the adapter when it is built; initView empties it and the request
     * result fills it.
     */
    private List<VideoType> videoTypes = new ArrayList<>();

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_video_type;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        initTitleBar();
        initRecyclerView();
        // Clearing before the request keeps a repeated initView from appending a second copy of
        // the types.
        videoTypes.clear();
        // Runs after initRecyclerView so the adapter exists by the time the success callback
        // refreshes it.
        mPresenter.requestVideoType();
    }

    private void initRecyclerView() {
        adapter = new VideoTypeAdapter(videoTypes);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(new VideoTypeAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(VideoType videoType) {
                Intent intent = new Intent();
                intent.putExtra("VIDEO_TYPE",videoType);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    private void initTitleBar() {
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        // onClick treats the id iv_left as the back arrow and calls onBackPressed for it.
        mNormalTitleBar.setOnLeftImagListener(this);
        mNormalTitleBar.setTitleText(getResources().getString(R.string.add_video_type));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    //遮罩
    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
    }

    //错误
    @Override
    public void showErrorTip(String msg) {

    }

    //请求视频类型成功
    @Override
    public void requestVideoTypeSuccess(List<VideoType> typeList) {
        // Drops the first type the server sends and shows the rest. An empty list shows nothing,
        // and the caller's list is changed.
        if (!typeList.isEmpty()) {
            typeList.remove(0);
        }
        // Appending to the list the adapter was built with, then notifying, is what makes the new
        // types appear.
        videoTypes.addAll(typeList);
        adapter.notifyDataSetChanged();
    }
}
