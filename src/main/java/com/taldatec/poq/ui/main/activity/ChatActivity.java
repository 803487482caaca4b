/*
 * Shows a one-to-one chat with a single peer through the Hyphenate EMClient SDK. initView reads
 * the peer's extras, sets up the emoticon keyboard and the message list, and asks the presenter
 * whether messaging is allowed; doNotDisturb answers that by setting chatDisabled. Four places
 * share the messages list: the adapter, the bus listener that appends incoming messages,
 * sendTextMessage that appends outgoing ones, and onRefresh that prepends older pages read from
 * the local database. scrollToBottom runs after each change and whenever the input box or a
 * keyboard panel resizes.
 */
package com.taldatec.poq.ui.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.message.BaseMessage;
import com.taldatec.poq.bean.message.DisturbBean;
import com.taldatec.poq.bean.message.From;
import com.taldatec.poq.bean.message.To;
import com.taldatec.poq.ui.home.activity.NewUserInfoActivity;
import com.taldatec.poq.ui.main.adapter.ChatMessageAdapter;
import com.taldatec.poq.ui.main.mvp.contract.ChatContract;
import com.taldatec.poq.ui.main.mvp.model.ChatModel;
import com.taldatec.poq.ui.main.mvp.presenter.ChatPresenter;
import com.taldatec.poq.view.emoticon.EmoticonHelper;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

/**
 * Chat screen with the peer named by the USER_NAME, HEADIMG and USER_ID extras. It implements
 * FuncLayout.OnFuncKeyBoardListener so that ekBar.addOnFuncKeyBoardListener(this) can call OnFuncPop(int) and OnFuncClose().
 */
public class ChatActivity extends BaseActivity<ChatPresenter, ChatModel> implements View.OnClickListener, OnRefreshListener, ChatContract.View, FuncLayout.OnFuncKeyBoardListener {

    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    @Bind(R.id.recycleView)
    IRecyclerView recycleView;

    @Bind(R.id.ek_bar)
    XhsEmoticonsKeyBoard ekBar;

    /**
     * userId is the peer's chat account and the conversation id, and it is also passed through
     * Integer.parseInt as a numeric user id, so it must hold a decimal integer string.
     */
    private String userName, headImg, userId;
    private EMConversation conversation;
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    /**
     * Number of messages shown at first and fetched per pull-to-refresh page.
     */
    private int pageSize = 20;
    /**
     * Cleared once a page comes back shorter than pageSize or empty; after that onRefresh only
     * shows the no-more toast.
     */
    private boolean hasMore = true;//加载更多
    private ChatMessageAdapter adapter;
    private MyUserBean currentUser;
    private LinearLayoutManager layoutManager;
    /**
     * Set by doNotDisturb; while true, sendTextMessage keeps the typed text and shows a
     * send-failed toast instead of sending.
     */
    private boolean chatDisabled;


    @Override
    protected boolean isSetSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // Without an intent nothing is set up, so the title bar, input bar, list and presenter
        // request are all skipped.
        if (getIntent() != null) {
            userName = getIntent().getStringExtra("USER_NAME");
            headImg = getIntent().getStringExtra("HEADIMG");
            userId = getIntent().getStringExtra("USER_ID");

            mNormalTitleBar.setOnLeftImagListener(this);
            mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
            mNormalTitleBar.setRightImagSrc(R.mipmap.user_icon);
            mNormalTitleBar.setOnRightImagListener(this);
            mNormalTitleBar.setTitleText(userName);
            initInputBar();
            initList();
            currentUser = AppApplication.getCurrentUser();
            if (currentUser != null) {
                // Asks the presenter for the peer's chat settings, and the result arrives in
                // doNotDisturb. If no user is logged in the request is skipped and chatDisabled
                // stays false.
                mPresenter.noMessageType(currentUser.getHello_id(), Integer.parseInt(userId));
            }
        }
    }

    private void initList() {
        // Must run before the adapter is built, because it replaces messages with the
        // conversation's list, which the adapter then shows.
        loadConversation();
        layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        adapter = new ChatMessageAdapter(messages);
        recycleView.setIAdapter(adapter);
        recycleView.scrollToPosition(messages.size() + 1);
        recycleView.setOnRefreshListener(this);
        recycleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ekBar.reset();
            }
        });
        // Incoming messages arrive on the EVENT_CHAT_MESSAGE bus event. Only those sent by this
        // peer are appended, marked read and scrolled to; messages from other chats are ignored
        // here.
        mRxManager.on("EVENT_CHAT_MESSAGE", new Action1() {
            @Override
            public void call(Object o) {
                handleMessage((EMMessage) o);

            }

            public void handleMessage(EMMessage message) {
                if (message.getFrom().equals(userId)) {
                    messages.add(message);
                    conversation.markMessageAsRead(message.getMsgId());
                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }
        });
    }

    private void initInputBar() {
        // Lifting a finger on the list resets the keyboard bar. Returning false leaves the touch
        // to the list, so scrolling still works.
        recycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ekBar.reset();
                }
                return false;
            }
        });

        EmoticonHelper.addEmoticonWatcher(ekBar.getEtChat());

        // Emoticon clicks in the keyboard panel go to the click listener built for the chat input
        // box.
        ekBar.setAdapter(EmoticonHelper.getKeyboard(this, EmoticonHelper.createItemClickListener(ekBar.getEtChat())));

        ekBar.addOnFuncKeyBoardListener(this);
        // When the input box changes size, for example on a new line of text, the list is scrolled
        // back to the newest message.
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
        ekBar.getEtChat().setHint(R.string.chat_hint);
        // send button, clicks throttled to 500 ms
        com.jakewharton.rxbinding.view.RxView.clicks(ekBar.getBtnSend())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        sendTextMessage(ekBar.getEtChat().getText().toString());
                    }
                });
        // Fixed tool item with the abc icon; its click does nothing.
        ekBar.getEmoticonsToolBarView().addFixedToolItemView(false, R.mipmap.abc, null, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Fixed tool item that sends a backspace to the chat input box.
        ekBar.getEmoticonsToolBarView().addFixedToolItemView(true, R.drawable.icon_del, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                EmoticonHelper.sendBackspace(ekBar.getEtChat());
            }
        });
        // When the keyboard bar gains focus, the inherited isOnResume flag is set to false.
        ekBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isOnResume = false;
                }
            }
        });
    }

    /**
     * Builds a text message to userId with sender and receiver details in the attrs attribute. It
     * then either sends the message and appends it to the list, or, when chatDisabled, only shows
     * a failure toast. Empty text is ignored, so tapping send on an empty box does nothing.
     */
    private void sendTextMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (getIntent() == null) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, userId);
        message.setChatType(EMMessage.ChatType.Chat);
        message.setAttribute("attrs", buildUserAttributes());
        if (!chatDisabled) {
            // The box is cleared only when the message goes out, so the text of a blocked message
            // stays in place.
            ekBar.getEtChat().setText("");
            EMClient.getInstance().chatManager().sendMessage(message);
            messages.add(message);
            // Only the new last row is notified. For example, after the 21st message is added the
            // insert is at index 20.
            adapter.notifyItemInserted(messages.size() - 1);
            scrollToBottom();
        } else {
            showShortToast(getResources().getString(R.string.message_send_failed));
        }

    }


    @Nullable
    private JSONObject buildUserAttributes() {
        BaseMessage msg = new BaseMessage();
        From from = new From();
        To to = new To();
        if (currentUser != null) {
            from.setUser_avatar(currentUser.getHeadimg());
            from.setUser_id(currentUser.getHello_id());
            from.setUser_name(currentUser.getNickname());
        }
        to.setUser_name(userName);
        to.setUser_id(Integer.parseInt(userId));
        to.setUser_avatar(headImg);

        msg.setFrom(from);
        msg.setTo(to);
        String attrsJson = new Gson().toJson(msg);

        JSONObject json = null;
        try {
            json = new JSONObject(attrsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * requestLayout comes first so the list measures any new rows. The scroll is posted so it runs
     * after that layout pass, and it is skipped while the adapter is empty.
     */
    private void scrollToBottom() {
        recycleView.requestLayout();

        recycleView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter.getItemCount() > 0) {
                    recycleView.smoothScrollToPosition(messages.size() + 1);
                }
            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // In full-screen mode the keyboard bar gets the key event first, and the activity handles
        // it only if the keyboard did not consume it.
        return sj.keyboard.utils.EmoticonsKeyboardUtils.isFullScreen(this)
                ? ekBar.dispatchKeyEventInFullScreen(event) || super.dispatchKeyEvent(event)
                : super.dispatchKeyEvent(event);
    }

    /**
     * Opens the conversation with userId (created if absent, per the true flag), marks all of it
     * read and tops the in-memory cache up to one page. Example: with 5 cached of 50 stored and
     * pageSize 20, it loads 15 more before the oldest cached message; with an empty cache, msgId
     * stays null.
     */
    protected void loadConversation() {
        conversation = EMClient.getInstance().chatManager().getConversation(userId, EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        List<EMMessage> msgCache = conversation.getAllMessages();
        int msgCount = msgCache != null ? msgCache.size() : 0;
        // The database read is skipped when the cache already holds every stored message or a full
        // page.
        if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
            String msgId = null;
            if (msgCache != null && msgCache.size() > 0) {
                msgId = msgCache.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, pageSize - msgCount);
        }
        messages = conversation.getAllMessages();
    }

    @Override
    public void onRefresh() {
        // Older pages load only when the top row is visible and more messages remain. Otherwise
        // the spinner stops after 300 ms with a no-more toast.
        if (layoutManager.findFirstVisibleItemPosition() == 0 && hasMore) {
            List<EMMessage> messages;
            try {
                // Loads up to pageSize messages older than the oldest one shown. Any exception
                // here, including get(0) on an empty list, just stops the spinner.
                messages = conversation.loadMoreMsgFromDB(this.messages.get(0).getMsgId(), pageSize);
            } catch (Exception e1) {
                recycleView.setRefreshing(false);
                return;
            }
            if (messages.size() > 0) {
                // Older messages are prepended, then the view jumps to the top to show them.
                this.messages.addAll(0, messages);
                adapter.notifyDataSetChanged();
                layoutManager.scrollToPosition(0);
                // A short page means the database is used up: 7 of 20 returned sets hasMore false.
                // Exactly 20 leaves it true, so the next pull may return 0 and clear it there.
                if (messages.size() != pageSize) {
                    hasMore = false;
                }
            } else {
                hasMore = false;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recycleView.setRefreshing(false);
                }
            }, 300);

        } else {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recycleView.setRefreshing(false);
                    showShortToast(getString(R.string.no_more));

                }
            }, 300);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left title-bar image goes back. The right one opens the peer's profile, passing
            // USER_ID as an int.
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.image_right:
                Intent intent = new Intent(this, NewUserInfoActivity.class);
                intent.putExtra("USER_ID", Integer.parseInt(userId));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Resets the keyboard bar before the default back handling, if the view was bound.
        if (ekBar != null) {
            ekBar.reset();
        }
        super.onBackPressed();
    }

    /**
     * Keeps the newest message visible when a keyboard function panel pops up.
     */
    @Override
    public void OnFuncPop(int height) {
        scrollToBottom();
    }

    @Override
    public void OnFuncClose() {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * Chat is blocked only when chat_with_stranger is 0 and either following or follow is 0. For
     * example, following 1 and follow 0 blocks, while 1 and 1 allows. Nothing here sets
     * chatDisabled back to false.
     */
    @Override
    public void doNotDisturb(DisturbBean ban) {
        if (ban.getChat_with_stranger() == 0) {
            if(ban.getFollowing()==0 || ban.getFollow()==0) {
                chatDisabled = true;
            }
        }
    }
}
