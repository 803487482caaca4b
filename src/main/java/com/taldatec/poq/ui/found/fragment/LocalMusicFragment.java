/*
 * Lists the device's local music and searches it by keyword. initView reads the choose mode from
 * the host activity, builds both adapters, starts an asynchronous load into localMusicList and
 * wires the search box: touching it opens the FrameLayout overlay and the touch-catching mView,
 * the keyboard's search action filters the loaded list, and touching mView or pressing back closes
 * the overlay. A CLOSE_MUSIC_STATUS event clears the start flag of every local item.
 */
package com.taldatec.poq.ui.found.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.commonutils.KeyBordUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.ui.home.adapter.MusicTypeListAdapter;
import com.taldatec.poq.ui.home.media.MusicUploader;
import com.taldatec.poq.ui.main.activity.MusicChooseActivity;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment extends BaseFragment {

    @Bind(R.id.recycler_view)
    IRecyclerView mRecyclerView;
    @Bind(R.id.recyclerview)
    IRecyclerView mSearchRecyclerview;
    @Bind(R.id.fl)
    FrameLayout mFrameLayout;
    @Bind(R.id.view)
    View mView;
    @Bind(R.id.iv_to_search)
    EditText mEtSearch;

    private MusicTypeListAdapter localAdapter;
    private MusicTypeListAdapter searchAdapter;
    private boolean chooseMode;
    private LoadMoreFooterView loadMoreFooter;

    private List<MusicBean> searchResults = new ArrayList<>();
    private List<MusicBean> localMusicList = new ArrayList<>();


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_local_music;
    }

    @Override
    public void initPresenter() {

    }


    @Override
    protected void initView() {

        // The host must be a MusicChooseActivity or this cast throws; chooseMode is read first
        // because both adapters are built with it.
        chooseMode = ((MusicChooseActivity) getActivity()).isMain();

        // Adapters must exist before the load and the close listener, since both callbacks call
        // localAdapter.notifyDataSetChanged.
        setupLocalList();

        setupSearchList();

        loadLocalMusic();

        registerCloseListener();

        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mFrameLayout.setVisibility(View.VISIBLE);
                    mView.setVisibility(View.VISIBLE);
                }
                // Returning false lets the EditText still handle the touch, keeping its normal
                // focus and keyboard behaviour.
                return false;
            }
        });


        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Emptying the field hides the result list and shows mView again.
                if (TextUtils.isEmpty(s)) {
                    mView.setVisibility(View.VISIBLE);
                    mSearchRecyclerview.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mFrameLayout.setVisibility(View.GONE);
        mSearchRecyclerview.setVisibility(View.GONE);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every touch on mView, so it only closes the overlay and
                // keyboard.
                mView.setVisibility(View.GONE);
                mFrameLayout.setVisibility(View.GONE);
                KeyBordUtil.hideSoftKeyboard(mEtSearch);
                return true;
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search action is consumed; other actions return false and keep their
                // default handling.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchRecyclerview.setVisibility(View.VISIBLE);
                    KeyBordUtil.hideSoftKeyboard(mEtSearch);
                    performSearch();
                    flag = true;
                }
                return flag;
            }
        });
    }

    private void registerCloseListener() {

        mRxManager.on("CLOSE_MUSIC_STATUS", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The payload must be a Boolean or the cast throws; the reset below runs whatever
                // its value.
                onCloseStatus((Boolean) o);
            }

            public void onCloseStatus(Boolean close) {
                // searchResults holds these same MusicBean objects, so their flags clear too,
                // though only localAdapter is refreshed.
                for (int i = 0; i < localMusicList.size(); i++) {
                    localMusicList.get(i).setStart(false);
                }
                localAdapter.notifyDataSetChanged();
            }
        });

    }


    private void performSearch() {


        // Trimming means '  rain ' searches for 'rain', and a field of only spaces counts as
        // empty, which closes the overlay.
        String keyWord = mEtSearch.getText().toString().trim();

        if (!TextUtils.isEmpty(keyWord)) {
            // Cleared and refilled rather than replaced, so the list stays the instance
            // searchAdapter was built with.
            searchResults.clear();
            List<MusicBean> matches = searchMusic(keyWord);
            searchResults.addAll(matches);
            searchAdapter.notifyDataSetChanged();

        } else {
            mFrameLayout.setVisibility(View.GONE);

        }

    }

    private void loadLocalMusic() {


        // Cleared at once; entries are appended only when the Rx chain below delivers them.
        localMusicList.clear();
        // The emitted 1 is ignored: it just triggers map so getLocalMusicList runs inside the Rx
        // chain under RxSchedulers.io_main.
        mRxManager.add(Observable.just(1).map(new Func1<Integer, List<MusicBean>>() {
            @Override
            public List<MusicBean> call(Integer integer) {
                return MusicUploader.getLocalMusicList(getActivity());
            }
        }).compose(RxSchedulers.<List<MusicBean>>io_main()).subscribe(new Action1<List<MusicBean>>() {
            @Override
            public void call(List<MusicBean> musicList) {
                addLocal(musicList);
            }

            private void addLocal(List<MusicBean> musicBeen) {

                localMusicList.addAll(musicBeen);
                localAdapter.notifyDataSetChanged();

            }
        }));


    }

    private void setupLocalList() {


        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        localAdapter = new MusicTypeListAdapter(localMusicList, chooseMode, true);
        localAdapter.setSource("localMusic");
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setIAdapter(localAdapter);
    }


    private void setupSearchList() {

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mSearchRecyclerview.setLayoutManager(mLinearLayoutManager);
        searchAdapter = new MusicTypeListAdapter(searchResults, chooseMode, true);
        loadMoreFooter = (LoadMoreFooterView) mSearchRecyclerview.getLoadMoreFooterView();
        mSearchRecyclerview.setHasFixedSize(true);
        mSearchRecyclerview.setIAdapter(searchAdapter);
    }


    /**
     * A case-sensitive substring test: 'ove' matches a name 'Love Song' but 'love' does not. The
     * singer is tested first and the name only when it fails, so a null singer always throws and a
     * null name throws when the singer misses. Matches are the same beans held in localMusicList.
     */
    public List<MusicBean> searchMusic(String keyword) {

        List<MusicBean> result = new ArrayList<>();
        if (localMusicList != null) {

            for (MusicBean musicBean : localMusicList) {

                if (musicBean.getMusicer().contains(keyword)
                        || musicBean.getMusic_name().contains(keyword)) {
                    result.add(musicBean);
                }
            }
        }
        return result;
    }


    @Override
    public boolean interceptBackPressed() {

        boolean intercepted = false;

        // While the overlay is open, back closes it, clears the query and returns true;
        // setText("") also runs the watcher above, which hides the result list and shows mView.
        if (mFrameLayout.getVisibility() == View.VISIBLE) {
            mFrameLayout.setVisibility(View.GONE);
            mEtSearch.setText("");
            intercepted = true;
        }

        return intercepted;

    }
}
