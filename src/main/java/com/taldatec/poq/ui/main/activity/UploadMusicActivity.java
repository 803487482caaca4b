/*
 * Lists the device's music files, marks the ones the server already has, and uploads the rows the
 * user checks. On start the presenter fetches the user's verified files. Its reply fills
 * verifiedMusicList and only then calls loadLocalMusic, which scans the device, flags matching
 * files as uploaded and fills localMusicList. A search field in the list header filters that list
 * into searchResults. uploadSelected starts one MusicUploader per checked row. onProgress,
 * uploadMusicSuccess and the failure callbacks then update rows and close the loading dialog.
 */
package com.taldatec.poq.ui.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.commonutils.KeyBordUtil;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingDialog;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.VerifyLocalMusicBean;
import com.taldatec.poq.ui.found.mvp.contract.UploadLocalMusicContract;
import com.taldatec.poq.ui.found.mvp.model.UploadLocalMusicModel;
import com.taldatec.poq.ui.found.mvp.presenter.UploadLocalMusicPresenter;
import com.taldatec.poq.ui.home.adapter.UploadMusicListAdapter;
import com.taldatec.poq.ui.home.media.MusicUploader;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for picking device music and uploading it. Two lists share one set of beans: the full
 * local list and the search results. Whichever list is visible in mSearchRecyclerview decides
 * which one selection and upload use; progress goes to the list the upload was started from.
 */
public class UploadMusicActivity extends BaseActivity<UploadLocalMusicPresenter, UploadLocalMusicModel> implements View.OnClickListener, UploadLocalMusicContract.View {
    /**
     * Each adapter keeps a reference to its list, localMusicList or searchResults. Those lists are
     * only cleared and refilled, never replaced, because an adapter would otherwise keep showing
     * the old list.
     */
    private UploadMusicListAdapter listAdapter;
    private UploadMusicListAdapter searchAdapter;
    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    private ImageView rightImageView;
    private List<MusicBean> localMusicList = new ArrayList<>();
    /**
     * Rebuilt on each check event and again by uploadSelected. uploadMusicSuccess treats a batch
     * as finished only once every bean in this list is marked uploaded.
     */
    private List<MusicBean> selectedMusics = new ArrayList<>();
    private List<MusicBean> searchResults = new ArrayList<>();
    /**
     * Server records that markUploadedMusic matches against local files. Each verify reply
     * replaces the whole list.
     */
    private List<VerifyLocalMusicBean> verifiedMusicList = new ArrayList<>();
    @Bind(R.id.recycler_view)
    IRecyclerView mRecyclerView;
    @Bind(R.id.recyclerview)
    IRecyclerView mSearchRecyclerview;
    @Bind(R.id.fl)
    FrameLayout mFrameLayout;
    @Bind(R.id.view)
    View mView;
    private boolean loaded = false;
    /**
     * Checked states copied from the adapter of the list in use when the upload started. Index i
     * is a row position in that same list.
     */
    private boolean[] selectedFlags;
    /**
     * Whether the batch being uploaded came from the search results; progress positions index
     * that list, whichever list shows when the progress arrives.
     */
    private boolean uploadingSearchResults;

    private LinearLayout headerView;
    private EditText searchEditText;
    private LinearLayout uploadLayout;
    private String searchKeyword;

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_music;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        initTitleBar();
        initListeners();
    }

    private void initListeners() {
        initRecyclerView();
        initSearchRecyclerView();
        subscribeChooseEvent();
        // With no current user the verify request is never sent. Since loadLocalMusic runs only
        // from that reply, the local list then stays empty.
        MyUserBean userBean = AppApplication.getCurrentUser();
        if (userBean != null) {
            mPresenter.requestVerifyLocalMusicList(userBean.getUid());
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state, including the start of a drag, hides the keyboard
                // for the header search field.
                KeyBordUtil.hideSoftKeyboard(searchEditText);
            }
        });
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field shows the overlay frame and mView. Returning false lets the
                // EditText still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mFrameLayout.setVisibility(View.VISIBLE);
                    mView.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text hides the previous results but keeps mView shown, so the
                // overlay stays up until mView is touched.
                if (TextUtils.isEmpty(s)){
                    mView.setVisibility(View.VISIBLE);
                    mSearchRecyclerview.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The overlay frame and the results list both start hidden. Touching mView hides all three
        // views and the keyboard, so it works as a tap-outside-to-close area.
        mFrameLayout.setVisibility(View.GONE);
        mSearchRecyclerview.setVisibility(View.GONE);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mView.setVisibility(View.GONE);
                mSearchRecyclerview.setVisibility(View.GONE);
                mFrameLayout.setVisibility(View.GONE);
                KeyBordUtil.hideSoftKeyboard(searchEditText);
                return false;
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. Returning true consumes that
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchRecyclerview.setVisibility(View.VISIBLE);
                    KeyBordUtil.hideSoftKeyboard(searchEditText);
                    searchMusic();
                    return true;
                }
                return false;
            }
        });
    }

    private void initTitleBar() {
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        mNormalTitleBar.setOnLeftImagListener(this);
        mNormalTitleBar.setTitleText(getResources().getString(R.string.upload_music));
        rightImageView = mNormalTitleBar.getRightImage();
        mNormalTitleBar.setRightImagSrc(R.mipmap.upload_music_icon);
        // The upload button stays hidden until a check event finds something selected.
        rightImageView.setVisibility(View.GONE);
        mNormalTitleBar.setOnRightImagListener(this);
    }

    private void subscribeChooseEvent() {
        // Each event rebuilds selectedMusics from scratch from the visible list. The upload button
        // shows only while something is still checked.
        mRxManager.on("CHOOSE_MUSIC_ITEM", new Action1<Boolean>() {
            @Override
            public void call(Boolean isCheck) {
                selectedMusics.clear();
                if (mSearchRecyclerview.getVisibility() == View.VISIBLE) {
                    collectSelected(searchResults);
                }else {
                    collectSelected(localMusicList);
                }
                setUploadButtonVisible(selectedMusics.size() > 0);
            }
        });
    }

    /**
     * Reads isChoose from the beans themselves. searchResults holds the same bean objects as
     * localMusicList, so a row checked in one list also counts as checked in the other.
     */
    private void collectSelected(List<MusicBean> list) {
        for (int i = 0; i < list.size(); i++) {
            MusicBean item = list.get(i);
            if (item.isChoose()) {
                selectedMusics.add(item);
            }
        }
    }

    private void searchMusic(){
        // The keyword is trimmed. A blank query closes the overlay and hides the results list,
        // leaving the previous results unchanged.
        searchKeyword = searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(searchKeyword)){
            searchResults.clear();
            searchResults.addAll(searchMusicList(searchKeyword));
            searchAdapter.notifyDataSetChanged();
        }else {
            mSearchRecyclerview.setVisibility(View.GONE);
            mFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Observable.just(1) only starts the chain. The device scan and the uploaded-file matching run
     * inside map under io_main scheduling. The subscriber then fills localMusicList and redraws,
     * and mRxManager holds the subscription.
     */
    private void loadLocalMusic() {
        // Emptied up front; the new rows appear only when the subscriber runs.
        localMusicList.clear();
        mRxManager.add(Observable.just(1)
                .map(new Func1<Integer, List<MusicBean>>() {
                    @Override
                    public List<MusicBean> call(Integer integer) {
                        List<MusicBean> list = MusicUploader.getLocalMusicList(UploadMusicActivity.this);
                        list = markUploadedMusic(list);
                        return list;
                    }
                })
                .compose(RxSchedulers.<List<MusicBean>>io_main())
                .subscribe(new Action1<List<MusicBean>>() {
                    @Override
                    public void call(List<MusicBean> musicBeen) {
                        localMusicList.addAll(musicBeen);
                        listAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Sets the uploaded flag, in place, on every bean whose music_url equals some verified
     * filename, and returns the same list. It never clears a flag. The cost is local count times
     * verified count, so 200 files against 50 records means 10,000 comparisons.
     */
    private List<MusicBean> markUploadedMusic(List<MusicBean> list) {
        for (int i = 0; i < list.size(); i++) {
            MusicBean musicBean = list.get(i);
            for (int j = 0; j < verifiedMusicList.size(); j++) {
                VerifyLocalMusicBean verifiedMusic = verifiedMusicList.get(j);
                if (TextUtils.equals(musicBean.getMusic_url(), verifiedMusic.getFilename())) {
                    musicBean.setUpload(true);
                }
            }
        }
        return list;
    }

    private void initRecyclerView() {
        initHeaderView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        listAdapter = new UploadMusicListAdapter(localMusicList, true);
        mRecyclerView.setHasFixedSize(true);
        disableItemAnimations(mRecyclerView);
        // The header holding the search field and the upload row is added before the adapter is
        // set.
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setIAdapter(listAdapter);
    }

    private void initSearchRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mSearchRecyclerview.setLayoutManager(layoutManager);
        searchAdapter = new UploadMusicListAdapter(searchResults, true);
        mSearchRecyclerview.setHasFixedSize(true);
        disableItemAnimations(mSearchRecyclerview);
        mRecyclerView.setAnimation(null);
        mSearchRecyclerview.setIAdapter(searchAdapter);
    }

    /**
     * Zero durations and no change animation stop rows from flashing each time notifyItemChanged
     * reports a progress tick. The cast assumes the animator is a SimpleItemAnimator, which
     * RecyclerView's default animator is.
     */
    public void disableItemAnimations(RecyclerView recyclerView) {
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void initHeaderView() {
        // Inflating against the header container with attachToRoot false gives the header that
        // container's layout params without attaching it. addHeaderView attaches it later.
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fragment_local_music_recycler_header
                , mRecyclerView.getHeaderContainer(), false);
        searchEditText = (EditText) headerView.findViewById(R.id.iv_to_search);
        uploadLayout = (LinearLayout) headerView.findViewById(R.id.ll_upload_music);
        uploadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Case-sensitive substring match on getMusicer or getMusic_name. For example, "Love" matches
     * "Lovely" but not "love song". The result holds the same bean objects as localMusicList and
     * is run through markUploadedMusic again. Before the local load finishes, the result is empty.
     */
    public List<MusicBean> searchMusicList(String querykkeyword) {
        List<MusicBean> searchResults = new ArrayList<>();
        if (localMusicList != null) {
            for (MusicBean musicBean : localMusicList) {
                if (musicBean.getMusicer().contains(querykkeyword) ||
                        musicBean.getMusic_name().contains(querykkeyword)) {
                    searchResults.add(musicBean);
                }
            }
        }
        searchResults = markUploadedMusic(searchResults);
        return searchResults;
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Any presenter error closes the loading dialog and restores the idle upload icon, so the
     * batch can be started again.
     */
    @Override
    public void showErrorTip(String msg) {
        LoadingDialog.cancelDialogForLoading();
        mNormalTitleBar.setRightImagSrc(R.mipmap.upload_music_icon);
        ToastUitl.showShort(msg);
    }

    @Override
    public void requestVerifyLocalMusicList(List<VerifyLocalMusicBean> datas) {
        // The previous list is emptied and the field then points at the reply. loadLocalMusic
        // marks the device list again against this new list.
        verifiedMusicList.clear();
        verifiedMusicList = datas;
        loadLocalMusic();
    }

    @Override
    public void uploadMusicSuccess(BaseRespose respose) {
        // Starts at true and ANDs in each selected bean's uploaded flag. The dialog therefore
        // closes only on a reply that finds the whole batch done. With three beans selected and
        // two at 100, it stays open; with an empty batch it closes at once.
        boolean uploadSuccess = true;
        for (int i = 0; i < selectedMusics.size(); i++) {
            uploadSuccess = uploadSuccess & selectedMusics.get(i).isUpload();
        }
        if (uploadSuccess) {
            LoadingDialog.cancelDialogForLoading();
            mNormalTitleBar.setRightImagSrc(R.mipmap.upload_music_icon);
        }
    }

    @Override
    public void onProgress(int position, int progress) {
        // position is an index into the list the batch was started from.
        if (uploadingSearchResults){
            updateUploadProgress(true, position, progress);
        }else {
            updateUploadProgress(false, position, progress);
        }
    }

    /**
     * Writes the progress into the bean and redraws only that row. Reaching exactly 100 also marks
     * the bean uploaded, which uploadMusicSuccess depends on.
     */
    private void updateUploadProgress(boolean isSearchMusic, int position, int progress) {
        MusicBean musicBean;
        if (isSearchMusic) {
            musicBean = searchResults.get(position);
        } else {
            musicBean = localMusicList.get(position);
        }
        musicBean.setUploadProgress(progress);
        if (progress == 100) {
            musicBean.setUpload(true);
        }
        if (isSearchMusic) {
            searchAdapter.notifyItemChanged(position);
        } else {
            listAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the shared player, if any, is stopped so a preview started here
        // does not keep playing after leaving.
        super.onBackPressed();
        if (AppApplication.mediaPlayer != null){
            AppApplication.mediaPlayer.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // iv_left and image_right are the title bar's back and right images, both wired to
            // this listener in initTitleBar.
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.image_right:
                uploadSelected();
                break;
        }
    }

    private void uploadSelected(){
        selectedMusics.clear();
        // The list visible at this moment decides which list the flags and positions refer to for
        // the whole batch. The choice is stored so onProgress reads the same list.
        uploadingSearchResults = mSearchRecyclerview.getVisibility() == View.VISIBLE;
        if (uploadingSearchResults){
            selectedFlags = searchAdapter.getCheckedStates();
        }else {
            selectedFlags = listAdapter.getCheckedStates();
        }
        int selectedNumbers = 0;
        for (int i = 0; i < selectedFlags.length; i++) {
            if (selectedFlags[i]) {
                selectedNumbers++;
            }
        }
        // Five or more checked rows are refused with a toast and nothing is uploaded. One to four
        // rows proceed, and zero rows does nothing.
        if (selectedNumbers >= 5) {
            ToastUitl.showShort(getResources().getString(R.string.uploadamaximumoffive));
        } else if (selectedNumbers > 0) {
            // The right icon shows the uploading image until a success, an error or an upload
            // failure restores it.
            mNormalTitleBar.setRightImagSrc(R.mipmap.music_uploadimg);
            LoadingDialog.showDialogForLoading(this, getResources().getString(R.string.uploading), false, true);
            // Starts one upload for each checked index and passes that row position along.
            for (int i = 0; i < selectedFlags.length; i++) {
                if (selectedFlags[i]) {
                    uploadMusic(uploadingSearchResults, i);
                }
            }
        }
    }

    private void uploadMusic(boolean isSearchMusic, int position) {
        MusicBean musicBean;
        if (isSearchMusic) {
            musicBean = searchResults.get(position);
        } else {
            musicBean = localMusicList.get(position);
        }
        selectedMusics.add(musicBean);
        // Each row gets its own uploader. Its failure callback closes the shared dialog and resets
        // the icon, which ends the wait for the whole batch.
        MusicUploader uploader = new MusicUploader(this, mPresenter, this, position, new MusicUploader.UploadCallback() {
            @Override
            public void onUploadFailed() {
                LoadingDialog.cancelDialogForLoading();
                mNormalTitleBar.setRightImagSrc(R.mipmap.upload_music_icon);
            }
        });
        uploader.checkAndUpload(musicBean);
        // The bean is marked as uploading after checkAndUpload is called, and then the whole list
        // redraws to show it.
        musicBean.setUploading(true);
        if (isSearchMusic) {
            searchAdapter.notifyDataSetChanged();
        } else {
            listAdapter.notifyDataSetChanged();
        }
        UmengEvents.trackUploadMusic(this);
    }

    /**
     * Called from the check events handled in subscribeChooseEvent.
     */
    public void setUploadButtonVisible(boolean visible) {
        rightImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
