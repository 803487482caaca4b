package com.taldatec.poq.ui.main.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.jaydenxiao.common.hxutils.IMUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.message.NewMessageBean;
import com.taldatec.poq.ui.main.activity.ConversationListActivity;
import com.taldatec.poq.ui.main.adapter.NewMessageAdapter;
import com.taldatec.poq.ui.main.mvp.contract.NewMessageContract;
import com.taldatec.poq.ui.main.mvp.model.NewMessageModel;
import com.taldatec.poq.ui.main.mvp.presenter.NewMessagePresenter;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists messages sent from 88888888. Messages from any other sender only light the title bar dot.
 */
public class MessageFragment extends BaseFragment<NewMessagePresenter, NewMessageModel> implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener, NewMessageContract.View {
    private NewMessageAdapter messageAdapter;
    private ArrayList<NewMessageBean> messages = new ArrayList<>();
    /**
     * Decides whether an empty result shows the no-message image or the end-of-list footer. It
     * turns false on the first load-more, and only initView sets it true again.
     */
    private boolean isFirstPage = true;
    private Gson gson;
    @Bind(R.id.titleBar)
    NormalTitleBar normalTitleBar;
    @Bind(R.id.iv_no_msg)
    ImageView noMSg;
    @Bind(R.id.recycleView)
    IRecyclerView recyclerView;
    private LoadMoreFooterView footerView;
    private static final String TAG = MessageFragment.class.getSimpleName();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_message;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        isFirstPage = true;
        registerRxListeners();
        initTitleBar();
        messageAdapter = new NewMessageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setIAdapter(messageAdapter);
        recyclerView.setOnLoadMoreListener(this);
        mPresenter.initMessage();
    }

    private void initTitleBar() {
        normalTitleBar.setTitleText(getString(R.string.message));
        normalTitleBar.setRightImagSrc(R.mipmap.message);
        normalTitleBar.setOnRightImagListener(this);
        // The dot counts only unread messages not from 88888888. Example: 5 unread in total with 2
        // from 88888888 gives 3, so the dot shows; 2 and 2 gives 0, so it is hidden.
        normalTitleBar.setDotVisibility(IMUtil.getInstall().getUnreadMsgCount()
                - IMUtil.getInstall().getUnreadMsgCount("88888888") > 0);
    }



    private void registerRxListeners() {
        // Created before the handlers that use it are registered.
        gson = new Gson();
        mRxManager.on("EVENT_CHAT_MESSAGE", new Action1() {
            @Override
            public void call(Object hxMessage) {
                handleMessage((EMMessage) hxMessage);
            }

            public void handleMessage(EMMessage hxMessage) {
                // The ext map is turned into a NewMessageBean by a JSON round trip. An empty ext
                // is ignored, and the no-message image stays as it was.
                if (hxMessage.getFrom().equals("88888888")) {
                    Map<String, Object> map = hxMessage.ext();
                    if (map.size() > 0) {
                        noMSg.setVisibility(View.GONE);
                        String jsonString = gson.toJson(map);
                        NewMessageBean bean = gson.fromJson(jsonString, NewMessageBean.class);
                        // The newest message goes first.
                        messages.add(0, bean);
                        messageAdapter.setMessages(messages);
                    }
                } else {
                    normalTitleBar.setDotVisibility(true);
                }
            }
        });

        mRxManager.on("HAS_LOGIN", new Action1<Object>() {
            @Override
            public void call(Object hasLogin) {
                // After login the list is emptied and reloaded from the start.
                if (!messages.isEmpty()) {
                    messages.clear();
                }
                mPresenter.initMessage();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            IMUtil.getInstall().clearUnReadMessage("88888888");
        }
        RxBus.getInstance().post("UPDATE_DOT", "UPDATE_DOT");
        normalTitleBar.setDotVisibility(IMUtil.getInstall().getUnreadMsgCount()
                - IMUtil.getInstall().getUnreadMsgCount("88888888") > 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        normalTitleBar.setDotVisibility(IMUtil.getInstall().getUnreadMsgCount()
                - IMUtil.getInstall().getUnreadMsgCount("88888888") > 0);
        RxBus.getInstance().post("UPDATE_DOT", "UPDATE_DOT");
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen counts 88888888 messages as read.
        IMUtil.getInstall().clearUnReadMessage("88888888");
        RxBus.getInstance().post("UPDATE_DOT", "UPDATE_DOT");
    }

    /**
     * On the first page an empty list shows the no-message image. On later pages it shows the end
     * footer and a toast. The list is appended either way.
     */
    private void appendMessages(List<NewMessageBean> list) {
        if (isFirstPage) {
            if (list.isEmpty()) {
                noMSg.setVisibility(View.VISIBLE);
            } else {
                noMSg.setVisibility(View.GONE);
            }
        } else {
            if (list.isEmpty()) {
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                ToastUitl.showShort(R.string.no_more);
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
            } else {
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
        messages.addAll(list);
        messageAdapter.setMessages(messages);
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        isFirstPage = false;
        // Load-more on an empty list, or while the footer refuses, does nothing.
        if (footerView.canLoadMore() && messageAdapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            mPresenter.getMessage();
        }
    }

    @Override
    public void getMessage(List<NewMessageBean> messageBeen) {
        appendMessages(messageBeen);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_right:
                startActivity(new Intent(getActivity(),ConversationListActivity.class));
                break;
        }
    }

}
