/*
 * Lists the user's chat conversations, newest first, from the Hyphenate client. initView builds
 * the adapter over the shared conversations list. refreshList refills that list in place on every
 * onResume and on each qualifying EVENT_CHAT_MESSAGE bus event, and toggles the empty-state image.
 * loadConversations drops empty conversations and those whose last message is from 88888888, then
 * orders the rest by last-message time.
 */
package com.taldatec.poq.ui.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.ui.main.adapter.ConversationListAdapter;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ConversationListActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    @Bind(R.id.recycleView)
    IRecyclerView recyclerView;
    @Bind(R.id.iv_no_msg)
    ImageView noMSg;
    private ConversationListAdapter adapter;
    /**
     * Handed to the adapter. refreshList clears and refills this same list object, so the
     * adapter's notifyDataSetChanged sees the new rows.
     */
    List<EMConversation> conversations = new ArrayList<>();

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_list;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        mNormalTitleBar.setOnLeftImagListener(this);
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        mNormalTitleBar.setTitleText(getString(R.string.message_list));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        conversations.addAll(loadConversations());
        adapter = new ConversationListAdapter(conversations);
        recyclerView.setAdapter(adapter);
        mRxManager.on("EVENT_CHAT_MESSAGE", new Action1() {
            @Override
            public void call(Object o) {
                handleMessage((EMMessage) o);

            }

            public void handleMessage(EMMessage message) {
                // A bus message whose user name is 88888888 does not trigger a reload.
                if (!message.getUserName().equals("88888888")) {
                    refreshList();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    private void refreshList() {
        conversations.clear();
        conversations.addAll(loadConversations());
        if (conversations.isEmpty()) {
            noMSg.setVisibility(View.VISIBLE);
        } else {
            noMSg.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected List<EMConversation> loadConversations() {
        // The map is iterated while holding its own lock.
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no cached messages are skipped, so getLastMessage is read
                // only on non-empty ones. Each kept entry is paired with its last message's time
                // for sorting.
                if (conversation.getAllMessages().size() != 0 && !conversation.getLastMessage().getFrom().equals("88888888")) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A sort failure is only logged, and the list keeps its map order.
        try {
            sortByTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    private void sortByTime(List<Pair<Long, EMConversation>> sortList) {
        Collections.sort(sortList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> left, Pair<Long, EMConversation> right) {
                // Sorts in descending time order. With times 100 and 200, right is larger so left
                // sorts after it, which puts 200 first; equal times compare as 0.
                return left.first.equals(right.first) ? 0 : (right.first.longValue() > left.first.longValue() ? 1 : -1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

}
