/*
 * Lets the user pick a music category and returns the choice to the caller. initView reads the
 * selected "MUSIC_TYPE_ID", builds an "all" header plus a list adapter over the categories list,
 * then asks the presenter for categories, which arrive in getCategoryList. Choosing the header
 * returns id 0 with the all-music label, and choosing a row returns that category's id and name.
 * Both choices finish with RESULT_OK and the same transition animation.
 */
package com.taldatec.poq.ui.home.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicCategory;
import com.taldatec.poq.ui.home.adapter.MusicCategoryAdapter;
import com.taldatec.poq.ui.home.mvp.contract.MusicCategoryContract;
import com.taldatec.poq.ui.home.mvp.model.MusicCategoryModel;
import com.taldatec.poq.ui.home.mvp.presenter.MusicCategoryPresenter;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MusicCategoryActivity extends BaseActivity<MusicCategoryPresenter, MusicCategoryModel>
		implements MusicCategoryAdapter.OnCategoryClickListener, MusicCategoryContract.View {
	@Bind(R.id.titleBar)
	NormalTitleBar mNormalTitleBar;
	@Bind(R.id.recycler_view)
	IRecyclerView mRecyclerView;

	private int musicTypeId;
	/**
	 * The adapter is built from this list, and getCategoryList refills it in place rather than
	 * reassigning it.
	 */
	private List<List<MusicCategory>> categories = new ArrayList<>();
	private MusicCategoryAdapter adapter;
	private RelativeLayout headerLayout;
	private RelativeLayout allContainer;
	private ImageView checkHook;

	@Override
	protected boolean isSetSwipeBack() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_music_category;
	}

	@Override
	public void initPresenter() {
		mPresenter.setVM(this, mModel);
	}

	@Override
	public void initView() {
		readIntentExtras();
		initTitleBar();
		initRecyclerView();
		// The request runs after initRecyclerView so the adapter exists when getCategoryList
		// notifies it.
		mPresenter.requestCategoryList();
	}

	private void readIntentExtras() {
		musicTypeId = getIntent().getIntExtra("MUSIC_TYPE_ID", 0);
	}

	private void initRecyclerView() {
		initHeader();
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		adapter = new MusicCategoryAdapter(categories);
		adapter.setOnCategoryClickListener(this);
		// The incoming id marks the selected row; 0 stands for the "all" header, not a row.
		adapter.setSelectedId(musicTypeId);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setIAdapter(adapter);
	}

	private void initHeader() {
		// The header container is passed only for layout parameters and the view is not attached
		// here; addHeaderView attaches it.
		headerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_category_header, mRecyclerView.getHeaderContainer(), false);
		allContainer = (RelativeLayout) headerLayout.findViewById(R.id.container);
		checkHook = (ImageView) headerLayout.findViewById(R.id.hook);
		mRecyclerView.addHeaderView(headerLayout);

		// A nonzero incoming id means a specific category is selected, so the "all" header is
		// shown unchecked and without its hook.
		if (musicTypeId != 0) {
			allContainer.setBackgroundResource(R.drawable.unchecked);
			checkHook.setVisibility(View.GONE);
		}

		// clicks on the "all" header, throttled to 500 ms
		com.jakewharton.rxbinding.view.RxView.clicks(allContainer).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				// Clears the row selection and checks the header, so the list matches the choice
				// just before the screen closes.
				adapter.setSelectedId(0);
				adapter.notifyDataSetChanged();
				allContainer.setBackgroundResource(R.drawable.checked);
				checkHook.setVisibility(View.VISIBLE);
				Intent data = new Intent();
				// Id 0 is the value MusicListActivity treats as all types.
				data.putExtra("MUSIC_TYPE_ID", 0);
				data.putExtra("CATEGORY_NAME", getString(R.string.all_music_list));
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.add_enter, R.anim.add_out);
			}
		});
	}

	private void initTitleBar() {
		mNormalTitleBar.setOnLeftImagListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mNormalTitleBar.setLeftImagSrc(R.mipmap.music_back);
		mNormalTitleBar.setTitleText(getString(R.string.music_list_category));
	}

	@Override public void showLoading(String title) {

	}

	@Override public void stopLoading() {

	}

	@Override public void showErrorTip(String msg) {

	}

	@Override public void onBackPressed() {
		super.onBackPressed();
		// Back navigation uses the same exit animation as the two selection paths.
		overridePendingTransition(R.anim.add_enter, R.anim.add_out);
	}

	@Override
	public void getCategoryList(List<List<MusicCategory>> categoryList) {
		// Clearing first makes a repeated response replace the list rather than append to it; a
		// null response leaves the list empty.
		this.categories.clear();
		if (categoryList != null) {
			categories.addAll(categoryList);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(String category, int categoryId) {
		// Unchecks the "all" header before returning the tapped category.
		allContainer.setBackgroundResource(R.drawable.unchecked);
		checkHook.setVisibility(View.GONE);
		Intent data = new Intent();
		data.putExtra("MUSIC_TYPE_ID", categoryId);
		data.putExtra("CATEGORY_NAME", category);
		setResult(RESULT_OK, data);
		finish();
		overridePendingTransition(R.anim.add_enter, R.anim.add_out);
	}
}
