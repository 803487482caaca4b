/*
 * Runs a search screen with three SearchFragment tabs (user, challenge, music) in a CViewPager. It
 * sends queries to the tabs over RxBus under "SEARCH_CONTENT", each as a SearchContentBean that
 * holds a tab index and a keyword. initView sets up the text watcher first, then the pager, the
 * tab strip, the keyboard search action and the cursor toggling. A query is posted in three cases:
 * on the keyboard search action with non-blank text, on every tab change (with the current text,
 * even if empty), and whenever the box becomes empty. currentPage tracks the selected tab so that
 * posts from the edit box go to the visible tab.
 */
package com.taldatec.poq.ui.found.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseFragmentAdapter;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.KeyBordUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.eventbus.SearchContentBean;
import com.taldatec.poq.ui.found.fragment.SearchFragment;
import com.taldatec.poq.view.CViewPager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView mTvBack;
    @Bind(R.id.iv_to_search)
    EditText mEditText;
    @Bind(R.id.tablayout)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    CViewPager mViewPager;

    private int currentPage;

    /**
     * These indexes are passed to the fragments and match the order of fragments and tabTitles.
     * Posts carry the pager position, so the two only line up while that order holds.
     */
    private final int userTabIndex = 0;
    private final int challengeTabIndex = 1;
    private final int musicTabIndex = 2;

    List<Fragment> fragments = new ArrayList<>();
    String keyword = "";

    /**
     * The three fragments are created once per activity instance, and loadFragmentsAndTitles
     * reuses them.
     */
    SearchFragment userFragment = SearchFragment.newInstance(userTabIndex);
    SearchFragment challengeFragment = SearchFragment.newInstance(challengeTabIndex);
    SearchFragment musicFragment = SearchFragment.newInstance(musicTabIndex);

    private List<String> tabTitles = new ArrayList<>();
    private BaseFragmentAdapter fragmentAdapter;

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        setupTextWatcher();
        setupViewPager();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isOnResume=false;
    }

    private void setupViewPager() {
        loadFragmentsAndTitles();
        fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        //给ViewPager设置适配器
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setNoScroll(true);
        // With three pages and a limit of 2, no fragment is destroyed when the tab changes, so the
        // hidden tabs still exist when a post arrives.
        mViewPager.setOffscreenPageLimit(2);
        //将TabLayout和ViewPager关联起来。
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selects the matching tab, then rereads the box, so a tab switch runs the current
                // query again on the new tab. The post is sent even when the keyword is empty.
                mTabLayout.getTabAt(position).select();
                currentPage = position;
                keyword = mEditText.getText().toString().trim();
                RxBus.getInstance().post("SEARCH_CONTENT", new SearchContentBean(position, keyword));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts at 0 to match the pager's first page, so an edit-box post made before any tab
        // change targets the user tab.
        currentPage = 0;

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This local shadows the keyword field, so a keyboard search does not update
                    // the field.
                    String keyword = mEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        RxBus.getInstance().post("SEARCH_CONTENT", new SearchContentBean(currentPage, keyword));
                    }
                    // Returning true consumes the search action even for blank text. Blank text
                    // posts nothing, while the action is still handled.
                    return true;
                }
                return false;
            }
        });

        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCursorFocused(true);
            }
        });
        // The box starts without a cursor. A tap on the box shows it again, and onBack hides it.
        setCursorFocused(false);
    }

    /**
     * Shows or hides the cursor and changes the left padding. Focused, the padding is 20dp
     * converted to pixels; unfocused, it is a fixed 45 raw pixels.
     */
    private void setCursorFocused(boolean focused) {
        if (focused) {
            mEditText.setCursorVisible(true);
            mEditText.setPadding(DisplayUtil.dip2px(20f), 0, 0, 0);
        } else {
            mEditText.setCursorVisible(false);
            mEditText.setPadding(45, 0, 0, 0);
        }
    }

    private void loadFragmentsAndTitles() {
        // Both lists are cleared first so a second call doesn't add duplicates. Entries are then
        // added in tab-index order.
        fragments.clear();
        tabTitles.clear();
        fragments.add(userFragment);
        fragments.add(challengeFragment);
        fragments.add(musicFragment);
        tabTitles.add(getString(R.string.user));
        tabTitles.add(getString(R.string.challenge));
        tabTitles.add(getString(R.string.music));
    }

    private void setupTextWatcher() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Posts only when the text becomes empty, for example after the box is cleared. It
                // sends an empty keyword for the current tab; typing non-empty text posts nothing
                // until the search key is pressed.
                if (TextUtils.isEmpty(charSequence)) {
                    RxBus.getInstance().post("SEARCH_CONTENT", new SearchContentBean(currentPage, charSequence.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Reached through the binder's back-view listener. It hides the cursor and keyboard before
     * leaving the screen.
     */
    @OnClick(R.id.iv_back)
    void onBack() {
        setCursorFocused(false);
        KeyBordUtil.hideSoftKeyboard(mEditText);
        onBackPressed();
    }
}
