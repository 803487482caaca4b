/*
 * Home screen with three pages in a pager under a tab bar; it opens on the middle page. The pager
 * and tabs are kept in step through their listeners. Each page change posts the index as
 * "CURRENT_PAGE", moves the underline and posts "CLOSE_COMMENTS". Choosing the first tab does not
 * switch pages; it opens an action sheet, whose already-logged-in and login-success callbacks move
 * to page 0, while cancel reselects the previous tab. Bus events "EXIT_APP" and "UPLOADING" both
 * send the pager back to the middle page.
 */
package com.taldatec.poq.ui.main.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.base.BaseFragmentAdapter;
import com.jaydenxiao.common.baserx.RxBus;
import com.taldatec.poq.R;
import com.taldatec.poq.ui.home.fragment.FocusFragment;
import com.taldatec.poq.ui.home.fragment.LatestFragment;
import com.taldatec.poq.ui.home.fragment.RecommendFragment;
import com.taldatec.poq.view.CViewPager;
import com.taldatec.poq.view.dialog.ActionSheetDialog;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment  extends BaseFragment {


	@Bind(R.id.tablayout)
	TabLayout mTabLayout;
	@Bind(R.id.viewpager)
	CViewPager mViewPager;
	@Bind(R.id.line1)
	View mLine1;
	@Bind(R.id.line2)
	View mLine2;
	@Bind(R.id.line3)
	View mLine3;

	private BaseFragmentAdapter pagerAdapter;
	List<Fragment> fragments = new ArrayList<>();
	FocusFragment focusFragment;
	RecommendFragment recommendFragment;
	LatestFragment latestFragment;

	private List<String> titles = new ArrayList<>();
	private int selectedTab;
	private ActionSheetDialog tabMenuDialog;

	/**
	 * The three child fragments are created once per HomeFragment, so initView reuses the same
	 * instances if it builds the pager again.
	 */
	public HomeFragment() {
		focusFragment = new FocusFragment();
		recommendFragment = new RecommendFragment();
		latestFragment = new LatestFragment();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_home;
	}

	@Override
	public void initPresenter() {

	}


	@Override
	protected void initView() {

		// Must run before the adapter is built, because the adapter takes the fragment and title
		// lists filled here.
		initFragmentsAndTitles();
		registerRxListeners();

		pagerAdapter = new BaseFragmentAdapter(getActivity(),
				getChildFragmentManager(), fragments, titles);
		mViewPager.setAdapter(pagerAdapter);
		// The page listener is not set yet, so the bookkeeping for this first page is done by hand
		// further down.
		mViewPager.setCurrentItem(1);
		mTabLayout.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
		mViewPager.setNoScroll(true);
		// With three pages, a limit of 2 keeps both other pages alive from any page, so switching
		// never rebuilds one.
		mViewPager.setOffscreenPageLimit(2);
		mTabLayout.setTabsFromPagerAdapter(mViewPager.getAdapter());

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				postCurrentPage(position);
				// Selecting the tab here keeps the tab bar in step when the page is changed from
				// code, as the dialog callbacks and bus handlers do.
				mTabLayout.getTabAt(position).select();
				updateLineIndicator(position);
				mRxManager.post("CLOSE_COMMENTS", "");
			}



			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Tab 0 opens the action sheet instead of switching; the pager reaches page 0 only
				// through the dialog callbacks below.
				if (tab.getPosition() == 0) {
					tabMenuDialog.showDialog();
				} else {
					mViewPager.setCurrentItem(tab.getPosition());
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// Remembers the tab that was active before, so onLoginCancel can restore it.
				selectedTab = tab.getPosition();
            }

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// Done by hand because no listener was set when the pager first went to page 1; selecting
		// tab 1 goes through onTabSelected, which sets the pager to the page it already shows.
		postCurrentPage(1);
		mTabLayout.getTabAt(1).select();
		mLine2.setVisibility(View.VISIBLE);
		// Each tab gets its custom view from the adapter, using the same index as the titles.
		for (int i = 0; i < mTabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = mTabLayout.getTabAt(i);
			if (tab != null) {
				tab.setCustomView(pagerAdapter.getTabView(i));
			}
		}
        // The dialog is built after tab 1 has been selected; onTabSelected reads it only when tab
        // 0 is chosen.
        tabMenuDialog = new ActionSheetDialog(getActivity().getSupportFragmentManager(), getActivity(),dialogCallback,true);
	}

	/**
	 * As a field initializer, the callback already exists when initView passes it to the dialog.
	 */
	private ActionSheetDialog.ActionSheetListener dialogCallback  = new ActionSheetDialog.ActionSheetListener() {

		@Override
		public void onAlreadyLogin() {
			mViewPager.setCurrentItem(0);
		}

		@Override
		public void onLoginFail() {

		}

		@Override
		public void onLoginSuccess() {
			mViewPager.setCurrentItem(0);
		}
		@Override
		public void onLoginCancel() {
			// Returns to the tab recorded in onTabUnselected, undoing the selection of tab 0 that
			// opened the sheet.
			mTabLayout.getTabAt(selectedTab).select();
		}
	};

	private void registerRxListeners() {
		// The Boolean payload is cast but not used; any "EXIT_APP" event returns to the middle
		// page.
		mRxManager.on("EXIT_APP", new Action1() {
			@Override
			public void call(Object o) {
				showFirstPage((Boolean) o);
			}

			public void showFirstPage(final Boolean loggedOut) {
				// The field is null once the views are unbound, so an event arriving then is
				// ignored.
				if (mViewPager != null) {
					mViewPager.setCurrentItem(1);
				}
			}
		});

		mRxManager.on("UPLOADING", new Action1() {
			@Override
			public void call(Object o) {
				showFirstPage((Boolean) o);
			}

			public void showFirstPage(final Boolean uploading) {
				if (mViewPager != null) {
					mViewPager.setCurrentItem(1);
				}
			}
		});
	}

	/**
	 * Hides all three lines first so exactly one stays visible; any position other than 0 or 1
	 * shows the third line.
	 */
	private void updateLineIndicator(int position) {
		mLine1.setVisibility(View.INVISIBLE);
		mLine2.setVisibility(View.INVISIBLE);
		mLine3.setVisibility(View.INVISIBLE);
		if (position == 0) {
			mLine1.setVisibility(View.VISIBLE);
		} else if (position == 1) {
			mLine2.setVisibility(View.VISIBLE);
		} else {
			mLine3.setVisibility(View.VISIBLE);
		}
	}

	private void postCurrentPage(int position){
		RxBus.getInstance().post("CURRENT_PAGE", position);

	}



	private void initFragmentsAndTitles() {
		// Clearing first keeps both lists at exactly three entries each when initView runs again.
		fragments.clear();
		titles.clear();
		fragments.add(focusFragment);
		fragments.add(recommendFragment);
		fragments.add(latestFragment);
		titles.add(getString(R.string.attention));
		titles.add(getString(R.string.recommend));
		titles.add(getString(R.string.latest));
	}


}
