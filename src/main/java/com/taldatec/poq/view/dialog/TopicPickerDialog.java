/*
 * Shows a bottom sheet for picking a topic, filled from Api's default topic list or from a keyword
 * search, with paging driven by the recycler's load-more footer. show() resets paging and loads
 * page 1 of the default list; the search key starts a search, and clearing the input returns to
 * the default list. Both request paths feed handleTopics, which replaces or appends to the list
 * shared with CrateTopicAdapter, depending on loadingMore, and then advances page. onLoadMore
 * continues whichever source keyword points to. The adapter, footer and input are assigned only in
 * bindViews, and the response handlers and dismiss use them.
 */
package com.taldatec.poq.view.dialog;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.bottomdialog.BottomDialog;
import com.jaydenxiao.common.commonutils.KeyBordUtil;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.taldatec.poq.R;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.TopicBean;
import com.taldatec.poq.ui.camera.adapter.CrateTopicAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicPickerDialog implements View.OnClickListener, com.aspsine.irecyclerview.OnLoadMoreListener {

    private LoadMoreFooterView footerView;
    private CrateTopicAdapter topicAdapter;
    /**
     * Handed to CrateTopicAdapter in setupRecycler and never reassigned; handleTopics only clears
     * and refills it in place before calling notifyDataSetChanged.
     */
    private List<TopicBean> topics = new ArrayList<>();
    /**
     * Next page to request, counting from 1. show(), a new search and a cleared input set it to 1,
     * and each successful response adds one in handleTopics.
     */
    private int page;
    /**
     * True means the next response is appended and sets the footer status; false means it replaces
     * the list. Only onLoadMore sets it to true.
     */
    private boolean loadingMore = false;
    /**
     * Keyword of the last search request, or null while the default list is shown.
     */
    private String keyword;
    private final RxManager rxManager;
    private BottomDialog dialog;
    private EditText searchInput;
    private Context context;
    private IRecyclerView recyclerView;
    private ImageView cancelButton;

    /**
     * bindViews is run by BottomDialog's ViewListener callback, not by this constructor.
     */
    public TopicPickerDialog(FragmentManager fragmentManager, Context context) {
        this.context = context;
        dialog = BottomDialog.create(fragmentManager)
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        bindViews(v);
                    }
                })
                .setLayoutRes(R.layout.bottom_choose_topic_dialog_layout)
                .setDimAmount(0.7f)
                .setCancelOutside(false)
                .setTag("BottomDialog");
        rxManager = new RxManager();
    }

    private void bindViews(View v) {
        cancelButton = (ImageView) v.findViewById(R.id.iv_cancel);
        cancelButton.setOnClickListener(this);
        searchInput = (EditText) v.findViewById(R.id.et);
        recyclerView = (IRecyclerView) v.findViewById(R.id.recycler_view);
        setupRecycler();

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search key: switch back to replace mode at page 1, hide the keyboard, then
                // search the trimmed text. Returning true consumes the action; other actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadingMore = false;
                    page = 1;
                    KeyBordUtil.hideSoftKeyboard(searchInput);
                    searchTopics(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field drops the keyword and reloads the default list from page 1,
                // so later load-more calls page through the default list again.
                if (TextUtils.isEmpty(s)) {
                    loadingMore = false;
                    page = 1;
                    keyword = null;
                    loadDefaultTopics();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void searchTopics(String s) {
        // An empty query sends nothing and leaves keyword and the list unchanged. A query longer
        // than 15 characters, say 16, only shows the length toast.
        if (!TextUtils.isEmpty(s)) {
            if (s.length() > 15) {
                ToastUitl.showShort(context.getResources().getString(R.string.topic_title_length));
            } else {
                // Stored before the request so that onLoadMore keeps paging this search with the
                // current page value.
                keyword = s;
                rxManager.add(Api.getDefault(1)
                        .searchTopic(s, page)
                        .map(new rx.functions.Func1<BaseRespose<List<TopicBean>>, BaseRespose<List<TopicBean>>>() {
                            @Override
                            public BaseRespose<List<TopicBean>> call(BaseRespose<List<TopicBean>> listBaseRespose) {
                                return listBaseRespose;
                            }
                        })
                        .compose(RxHelper.<List<TopicBean>>handleResult())
                        .subscribe(new RxSubscriber<List<TopicBean>>(null, false) {

                            @Override
                            protected void _onNext(List<TopicBean> list) {
                                handleTopics(list);
                            }

                            // Errors show a toast, and the list keeps its current contents.
                            @Override
                            protected void _onError(String message, int code) {
                                // In append mode the footer switches to ERROR. page is not
                                // advanced here, so the next load-more asks for the same page
                                // again.
                                if (loadingMore) {
                                    footerView.setStatus(LoadMoreFooterView.Status.ERROR);
                                }
                                ToastUitl.showShort(message);
                            }
                        }));
            }
        }
    }

    private void setupRecycler() {
        topicAdapter = new CrateTopicAdapter(topics, context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setIAdapter(topicAdapter);
        recyclerView.setOnLoadMoreListener(this);
    }

    public void show() {
        // Back to replace mode at page 1 with no keyword, and the default request starts before
        // the dialog is shown.
        loadingMore = false;
        page = 1;
        keyword = null;
        loadDefaultTopics();
        dialog.show();
    }

    private void loadDefaultTopics() {
        rxManager.add(Api.getDefault(1)
                .requestDefaultTopicList(page)
                .map(new rx.functions.Func1<BaseRespose<List<TopicBean>>, BaseRespose<List<TopicBean>>>() {
                    @Override
                    public BaseRespose<List<TopicBean>> call(BaseRespose<List<TopicBean>> listBaseRespose) {
                        return listBaseRespose;
                    }
                })
                .compose(RxHelper.<List<TopicBean>>handleResult())
                .subscribe(new RxSubscriber<List<TopicBean>>(null, false) {

                    @Override
                    protected void _onNext(List<TopicBean> list) {
                        handleTopics(list);
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (loadingMore) {
                            footerView.setStatus(LoadMoreFooterView.Status.ERROR);
                        }
                        ToastUitl.showShort(message);
                    }
                }));
    }

    /**
     * Trace: after show(), page 1 arrives with loadingMore false, so the list is cleared and
     * refilled and page becomes 2. onLoadMore then fetches page 2, which is appended, and the
     * footer goes GONE, or THE_END if that page is empty. page advances even for an empty page.
     */
    private void handleTopics(List<TopicBean> data) {
        if (!loadingMore) {
            topics.clear();
        } else {
            if (data.isEmpty()) {
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
            } else {
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
        topics.addAll(data);
        page++;
        topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void dismiss() {
        // Uses searchInput, so bindViews must already have run.
        KeyBordUtil.hideSoftKeyboard(searchInput);
        dialog.dismiss();
    }

    /**
     * Switches to append mode even when no request follows. A load starts only when footerView.canLoadMore()
     * holds and the list already has items.
     */
    @Override
    public void onLoadMore() {
        loadingMore = true;
        if (footerView.canLoadMore() && topicAdapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            // An empty or null keyword means the default list is showing, so its next page is
            // fetched; otherwise the stored search continues.
            if (TextUtils.isEmpty(keyword)) {
                loadDefaultTopics();
            } else {
                searchTopics(keyword);
            }
        }
    }
}
