/*
 * Shows a discovery screen: a list of topic groups under a header that holds an image carousel and
 * a horizontal category strip, with a search field laid over the top. initView builds the header
 * first, because initRecyclerView attaches it to the list. loadData then asks the presenter for
 * carousel items, the first page of topics and the categories. The presenter answers through the
 * contract callbacks, which fill the shared lists read by the two adapters and the carousel. The
 * page counter and the loadingMore flag decide whether a topic response replaces the list or
 * appends to it.
 */
package com.taldatec.poq.ui.main.fragment_v_1_1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.bumptech.glide.Glide;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.KeyBordUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BannerBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.NewTopicType;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.bean.VideoType;
import com.taldatec.poq.ui.found.activity.SearchActivity;
import com.taldatec.poq.ui.home.animation.ScrollPauseListener;
import com.taldatec.poq.ui.main.activity_v_1_1.TopTenActivity;
import com.taldatec.poq.ui.main.adapter_v_1_1.NewTopicAdapter;
import com.taldatec.poq.ui.main.adapter_v_1_1.VideoTypeAdapter;
import com.taldatec.poq.ui.main.mvp_v_1_1.contract.NewFoundContract;
import com.taldatec.poq.ui.main.mvp_v_1_1.model.NewFoundModel;
import com.taldatec.poq.ui.main.mvp_v_1_1.presenter.NewFoundPresenter;
import com.taldatec.poq.ui.webview.WebActiviy;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class NewFoundFragment extends BaseFragment<NewFoundPresenter, NewFoundModel>
        implements View.OnClickListener, OnLoadMoreListener, NewFoundContract.View, OnBannerListener {

    /**
     * Assigned only in initHeaderView, yet onStart and onStop dereference it.
     */
    private Banner banner;
    /**
     * Running sum of the vertical scroll deltas in pixels, compared against the banner and search
     * bar bottoms to restyle the search bar.
     */
    private int scrollY;
    @Bind(R.id.recycler_view)
    IRecyclerView mRecyclerView;
    @Bind(R.id.iv_to_search)
    EditText mEtSearch;
    @Bind(R.id.search_container)
    FrameLayout mSearchContainer;
    private NewTopicAdapter adapter;
    private RelativeLayout headerView;
    @Bind(R.id.hot_user)
    ImageView hotUser;
    private VideoTypeAdapter categoryAdapter;
    private RecyclerView rvCategory;

    /**
     * Carousel image URLs, built in the same order as banners so that a clicked position also
     * indexes banners.
     */
    private List<String> bannerUrls = new ArrayList<>();
    private List<BannerBean> banners = new ArrayList<>();
    /**
     * Owned here but displayed by the topic adapter, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<NewTopicType> topicTypes = new ArrayList<>();
    private List<VideoType> videoTypes = new ArrayList<>();
    /**
     * Next topic page to request: reset to 1 by loadData and incremented after each accepted
     * response.
     */
    private int page;
    private LoadMoreFooterView loadMoreFooter;
    private MyUserBean currentUser;
    /**
     * Set while a next-page load is pending; requestTopicTypeVideosSuccess reads it to choose
     * between replacing and appending.
     */
    private boolean loadingMore = false;

    @Override
    public void onStart() {
        super.onStart();
        // The carousel cycles only while the fragment is started.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_new_found;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // The header must exist before initRecyclerView adds it to the list, and both adapters
        // must exist before loadData's responses fill their lists.
        initHeaderView();
        initRecyclerView();
        loadData();
    }

    private void loadData() {
        // These lists are cleared before the requests because the success callbacks append;
        // topicTypes is instead cleared when the first-page response arrives.
        banners.clear();
        bannerUrls.clear();
        videoTypes.clear();

        mPresenter.requestBanner();

        loadingMore = false;
        page = 1;
        currentUser = AppApplication.getCurrentUser();
        // With no signed-in user no topics are requested, so the list stays empty and onLoadMore
        // requests nothing either.
        if (currentUser != null) {
            mPresenter.requestTopicTypeVideos(currentUser.getUid(), page, true);
        }
        mPresenter.requestVideoType();
    }

    private void initHeaderView() {
        // The header container supplies layout params only; the view is not attached here, and
        // addHeaderView attaches it later.
        headerView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_new_found_header_layout, mRecyclerView.getHeaderContainer(), false);
        rvCategory = (RecyclerView) headerView.findViewById(R.id.rv_category);
        initCategoryList();
        mEtSearch.setOnClickListener(this);
        hotUser.setOnClickListener(this);
        // Gaining focus also opens search, so the field acts as a button rather than taking typed
        // input here.
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openSearch();
                }
            }
        });

        banner = (Banner) headerView.findViewById(R.id.main_banner);
        // The carousel advances every 3000 ms.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setViewPagerIsScroll(true);
        //设置图片点击事件
        banner.setOnBannerListener(this);
        //设置图片加载器
        banner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The carousel passes back the entries of bannerUrls, hence the String cast.
                Glide.with(context).load((String) path).into(imageView);
            }
        });
    }

    private void initCategoryList() {
        categoryAdapter = new VideoTypeAdapter(videoTypes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvCategory.setLayoutManager(linearLayoutManager);
        rvCategory.setHasFixedSize(true);
        rvCategory.setAdapter(categoryAdapter);
    }

    private void initRecyclerView() {
        adapter = new NewTopicAdapter(topicTypes);
        // The footer's status drives the load-more states set in onLoadMore and
        // requestTopicTypeVideosSuccess.
        loadMoreFooter = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setIAdapter(adapter);
        // Set listener
        mRecyclerView.setOnLoadMoreListener(this);

        mRecyclerView.addOnScrollListener(new ScrollPauseListener());
        // Fade in the search bar background while scrolling past the banner
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // scrollY accumulates dy, so it tracks the list's offset from the position at
                // which the listener was added.
                scrollY += dy;
                int bannerBottom = banner.getBottom();
                if (scrollY <= bannerBottom) {
                    // With bannerBottom 300 and scrollY 150 the alpha is 127.5, cast to 127,
                    // giving a half-transparent white; once scrolled past the banner the
                    // background is solid white.
                    float alpha = ((float) scrollY / bannerBottom) * 255;
                    mSearchContainer.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    mSearchContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                }
                // Past the search bar's own bottom the field switches to the gray hint, the
                // non-white icon and the non-alpha background over the white bar; otherwise it
                // uses the white variants over the banner.
                if (scrollY > mSearchContainer.getBottom()) {
                    mEtSearch.setBackgroundResource(R.drawable.new_found_et_search_bg);
                    mEtSearch.setHintTextColor(ContextCompat.getColor(getContext(), R.color.grayish));
                    mEtSearch.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.found_search), null, null, null);
                } else {
                    mEtSearch.setBackgroundResource(R.drawable.new_found_et_search_bg_alpha);
                    mEtSearch.setHintTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    mEtSearch.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.found_search_white), null, null, null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_search:
                openSearch();
                break;
            case R.id.hot_user:
                // Opens the top-ten screen with TOP_TEN_TYPE set to 1.
                Bundle bundle = new Bundle();
                bundle.putInt("TOP_TEN_TYPE", 1);
                startActivity(TopTenActivity.class, bundle);
                break;
            default:
                break;

        }
    }

    private void openSearch() {
        if (mEtSearch != null) {
            // Hides any keyboard that focusing the field may have raised, before leaving for the
            // search screen.
            KeyBordUtil.hideSoftKeyboard(mEtSearch);
        }
        startActivity(SearchActivity.class);
    }

    @Override
    public void OnBannerClick(int position) {
        // position lines up with banners because bannerUrls was built from banners in the same
        // order.
        BannerBean bannerBean = banners.get(position);
        String schema = bannerBean.getSchema();
        Bundle bundle = new Bundle();
        // A schema starting with miaolang is dispatched through an ACTION_VIEW intent; anything
        // else opens the web screen, with the banner title as its title and the schema as its URL.
        if (schema.startsWith("miaolang")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schema)));
        } else {
            bundle.putString("WEB_TITLE", bannerBean.getTitle());
            bundle.putString("WEB_URL", bannerBean.getSchema());
            startActivity(WebActiviy.class, bundle);
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void requestBanner(List<BannerBean> bannerList) {
        // The loop walks all of banners, so bannerUrls matches it one to one only when both start
        // empty, as loadData ensures; start then shows the new image list.
        banners.addAll(bannerList);
        for (int i = 0; i < banners.size(); i++) {
            bannerUrls.add(banners.get(i).getUrl());
        }
        banner.setImages(bannerUrls);
        banner.start();
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // Nothing is requested when the footer reports it cannot load more, for example after
        // THE_END, or when the adapter has no items yet.
        if (loadMoreFooter.canLoadMore() && adapter.getItemCount() > 0) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            if (currentUser != null) {
                mPresenter.requestTopicTypeVideos(currentUser.getUid(), page, loadingMore ? false : true);
            }
        }
    }

    @Override
    public void requestTopicTypeVideosSuccess(List<NewTopicType> result) {
        // A first-page response stops the refresh indicator and replaces the list; a next-page
        // response appends, and an empty one marks the end and returns without advancing page.
        if (!loadingMore) {
            mRecyclerView.setRefreshing(false);
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            topicTypes.clear();
        } else {
            if (result.isEmpty()) {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
                return;
            }
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
        topicTypes.addAll(result);
        // page advances only when a response is accepted, so after the first page it is 2 and the
        // next onLoadMore asks for page 2.
        page++;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestVideoTypeSuccess(List<VideoType> videoType) {
        // Appends to the list; loadData empties videoTypes first, so a reload does not duplicate
        // categories.
        videoTypes.addAll(videoType);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestHotUserSuccess(List<TopUser> topUserList) {
    }

}
