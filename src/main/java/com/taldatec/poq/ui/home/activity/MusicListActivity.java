/*
 * Shows music types in a paged three-column grid under a header that names the current category.
 * initView loads page 1 of all types. Tapping the header opens MusicCategoryActivity with request
 * code 1, and its result resets paging and reloads either all types (id 0) or the chosen category.
 * The presenter answers through requestMusicTypes or onError. loadingMore, set by onLoadMore and
 * cleared on a new category, decides whether a response replaces or extends the list, and page
 * holds the next page to request.
 */
package com.taldatec.poq.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicType;
import com.taldatec.poq.ui.home.mvp.contract.MusicListContract;
import com.taldatec.poq.ui.home.mvp.model.MusicListModel;
import com.taldatec.poq.ui.home.mvp.presenter.MusicListPresenter;
import com.taldatec.poq.ui.main.adapter.MusicChooseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicListActivity extends BaseActivity<MusicListPresenter, MusicListModel>
		implements com.aspsine.irecyclerview.OnLoadMoreListener, MusicListContract.View {
	@Bind(R.id.titleBar)
	NormalTitleBar mNormalTitleBar;
	@Bind(R.id.recycler_view)
	IRecyclerView mRecyclerView;

	private List<MusicType> musicTypes = new ArrayList<>();
	/**
	 * Next page to request: it starts at 1 and grows by one after every response handled in
	 * requestMusicTypes.
	 */
	private int page = 1;
	private boolean loadingMore = false;
	private MusicChooseAdapter adapter;
	private boolean isMain;
	private TextView categoryNameText;
	private int musicTypeId;
	private LoadMoreFooterView footerView;

	@Override
	protected boolean isSetSwipeBack() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_music_list;
	}

	@Override
	public void initPresenter() {
		mPresenter.setVM(this, mModel);
	}

	@Override
	public void initView() {
		// Read before initHeader because the adapter is constructed with this flag.
		isMain = getIntent().getBooleanExtra("IS_MAIN", false);
		initTitleBar();
		initHeader();
		mPresenter.requestMusicType(page);
	}

	private void initTitleBar() {
		mNormalTitleBar.setOnLeftImagListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.add_enter, R.anim.add_out);
			}
		});
		mNormalTitleBar.setLeftImagSrc(R.mipmap.music_back);
		mNormalTitleBar.setTitleText(getString(R.string.music_list));
	}

	private void initHeader() {
		RelativeLayout headerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_music_list_header, mRecyclerView.getHeaderContainer(), false);
		categoryNameText = (TextView) headerLayout.findViewById(R.id.music_list_name);
		TextView moreText = (TextView) headerLayout.findViewById(R.id.more);
		moreText.setText(getResources().getString(R.string.category));
		categoryNameText.setText(getResources().getString(R.string.all_music_list));
		adapter = new MusicChooseAdapter(isMain, musicTypes);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
		mRecyclerView.setLayoutManager(gridLayoutManager);
		// The footer is kept so its status can be switched between loading, end and hidden.
		footerView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
		mRecyclerView.setOnLoadMoreListener(this);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.addHeaderView(headerLayout);
		mRecyclerView.setIAdapter(adapter);
		headerLayout.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("IS_MAIN", isMain);
				bundle.putInt("MUSIC_TYPE_ID", musicTypeId);
				// Request code 1 is matched in onActivityResult; the current id is passed so the
				// category screen can mark it.
				startActivityForResult(MusicCategoryActivity.class, bundle, 1);
				overridePendingTransition(R.anim.add_enter, R.anim.add_out);
			}
		});
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other results, such as leaving with back, keep the current list. On a new choice, page
		// goes back to 1 and loadingMore is cleared so the next response replaces the list.
		if (RESULT_OK == resultCode && requestCode == 1) {
			page = 1;
			loadingMore = false;
			footerView.setStatus(LoadMoreFooterView.Status.GONE);
			musicTypeId = data.getIntExtra("MUSIC_TYPE_ID", 0);
			String category = data.getStringExtra("CATEGORY_NAME");
			categoryNameText.setText(category);
			// Id 0 is the "all" entry of the category screen, so all types are reloaded instead of
			// one category.
			if (musicTypeId == 0)
				mPresenter.requestMusicType(page);
			else
				mPresenter.requestMusicCategory(musicTypeId, page);
		}
	}

	@Override public void showLoading(String title) {

	}

	@Override public void stopLoading() {

	}

	@Override public void showErrorTip(String msg) {

	}

	@Override public void requestMusicTypes(List<MusicType> musicTypes) {
		// Outside load-more the response replaces the list. During load-more an empty page marks
		// the end in the footer, and any other page hides the footer.
		if (!loadingMore) {
			this.musicTypes.clear();
		} else if (musicTypes.isEmpty()) {
			footerView.setStatus(LoadMoreFooterView.Status.THE_END);
		} else {
			footerView.setStatus(LoadMoreFooterView.Status.GONE);
		}
		// After page 1 arrives, page becomes 2, so the next load-more requests page 2 and appends
		// it.
		page += 1;
		this.musicTypes.addAll(musicTypes);
		adapter.notifyDataSetChanged();
	}

	@Override public void onError(String msg) {
		// An error on a first or replacing load empties the list; during load-more the items stay
		// and the footer is released so paging can continue.
		if (loadingMore) {
			footerView.setStatus(LoadMoreFooterView.Status.GONE);
		} else {
			this.musicTypes.clear();
			adapter.notifyDataSetChanged();
		}
		showShortToast(msg);
	}

	// load-more callback of the recycler view
	@Override
	public void onLoadMore() {
		// The two conditions on musicTypeId exclude each other, so at most one request goes out.
		// Each request also needs a footer that allows loading and an adapter that already has
		// items.
		loadingMore = true;
		if (musicTypeId == 0 && footerView.canLoadMore() && adapter.getItemCount() > 0) {
			footerView.setStatus(LoadMoreFooterView.Status.LOADING);
			mPresenter.requestMusicType(page);
		}

		if (musicTypeId != 0 && footerView.canLoadMore() && adapter.getItemCount() > 0) {
			footerView.setStatus(LoadMoreFooterView.Status.LOADING);
			mPresenter.requestMusicCategory(musicTypeId, page);
		}
	}
}
