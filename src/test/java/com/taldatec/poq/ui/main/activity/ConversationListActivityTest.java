/*
 * Robolectric tests for the private-conversation list, run against a local test backend. Each test
 * creates a second user by phone login and then logs in as the receiving user. It posts a message
 * through the backend's im/send relay and waits for the IM client's unread count to reach the
 * expected value. It then walks from MainActivity's message tab, through the title-bar icon, to
 * ConversationListActivity, and checks the bound row and the chat intent that row starts. The
 * backend starts once per class, and each test logs out afterwards.
 */
package com.taldatec.poq.ui.main.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.hxutils.IMUtil;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.api.ApiService;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.ui.main.fragment.MessageFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The message tab's title-bar icon lists the private conversations (not the notices of 88888888); a row opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {
    @BeforeClass
    public static void backend() {
        // Started once for the class; every login, im/send post and Api call in these tests goes
        // to this host.
        TestBackend.start();
    }

    @After
    public void logout() {
        // Logs out after each test so that the next test's login starts without a session.
        TestLogin.logout();
    }

    @Test
    public void privateConversationIsListedAndOpensTheChat() throws Exception {
        // two users the test creates (phones 139000004xx): B follows A (a notice) and writes to A through the chat relay
        MyUserBean b = newUser("13900000432");
        // A logs in after B is created, so A is the current user whose unread count and
        // conversation list the test reads.
        MyUserBean a = TestLogin.login("13900000431");
        // The follow gives A a notice, which counts as unread but must not become a conversation
        // row.
        Api.getDefault(1).setFollow(b.getHello_id(), a.getHello_id()).toBlocking().first();
        // The ext attrs carry each user's id, name and avatar. The list row's name is checked
        // against B's nickname sent here.
        JSONObject from = new JSONObject().put("user_id", b.getHello_id()).put("user_name", b.getNickname()).put("user_avatar", b.getHeadimg());
        JSONObject to = new JSONObject().put("user_id", a.getHello_id()).put("user_name", a.getNickname()).put("user_avatar", a.getHeadimg());
        // Posted with a plain OkHttpClient straight to the backend, as if B's client had sent it.
        // The response is closed unread because only the delivery matters.
        new OkHttpClient().newCall(new Request.Builder().url(TestBackend.host() + "im/send").post(new FormBody.Builder()
                .add("msgId", "conv-test-1").add("from", "" + b.getHello_id()).add("to", "" + a.getHello_id())
                .add("time", "" + System.currentTimeMillis()).add("type", "txt").add("body", "在吗")
                .add("ext", new JSONObject().put("attrs", new JSONObject().put("from", from).put("to", to)).toString())
                .build()).build()).execute().close();
        // Two unread means both the follow notice and the text have arrived. Without this wait,
        // the screens could be built before delivery.
        MainLooperWait.until(() -> IMUtil.getInstall().getUnreadMsgCount() == 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching tabs adds MessageFragment asynchronously, so the next line polls for its tag.
        main.findViewById(R.id.fragment_main_bottom_msg).performClick();
        MainLooperWait.until(() -> main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()) != null);
        main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()).getView().findViewById(R.id.image_right).performClick();
        // Under Robolectric the click only records the intent, and the list screen is then built
        // from it by hand.
        Intent listIntent = Shadows.shadowOf(main).getNextStartedActivity();
        ConversationListActivity screen = Robolectric.buildActivity(ConversationListActivity.class, listIntent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        // A RecyclerView binds no view holders until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Two messages are unread but there is one row: the follow notice is left out of the list.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(b.getNickname(), ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("在吗", ((TextView) row.findViewById(R.id.message)).getText().toString());

        row.performClick();
        Intent chat = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives B's numeric id as a string extra, which is why it is compared with ""
        // + id.
        assertEquals("" + b.getHello_id(), chat.getStringExtra("USER_ID"));
        assertEquals(b.getNickname(), chat.getStringExtra("USER_NAME"));
    }

    @Test
    public void voiceMessageIsAnEmptyRowInTheListAndTheChat() throws Exception {
        // B's last message to A is a voice message, not a text: binding its row in the list and in the chat threw ClassCastException
        MyUserBean b = newUser("13900000434");
        // Different phones from the first test, so these users and their conversation are separate
        // from that test's.
        MyUserBean a = TestLogin.login("13900000433");
        JSONObject from = new JSONObject().put("user_id", b.getHello_id()).put("user_name", b.getNickname()).put("user_avatar", b.getHeadimg());
        JSONObject to = new JSONObject().put("user_id", a.getHello_id()).put("user_name", a.getNickname()).put("user_avatar", a.getHeadimg());
        new OkHttpClient().newCall(new Request.Builder().url(TestBackend.host() + "im/send").post(new FormBody.Builder()
                .add("msgId", "conv-test-2").add("from", "" + b.getHello_id()).add("to", "" + a.getHello_id())
                .add("time", "" + System.currentTimeMillis()).add("type", "voice").add("body", "3,/sdcard/voice.amr") // length 3 s, path
                .add("ext", new JSONObject().put("attrs", new JSONObject().put("from", from).put("to", to)).toString())
                .build()).build()).execute().close();
        // Only one unread message here, because this test makes no follow.
        MainLooperWait.until(() -> IMUtil.getInstall().getUnreadMsgCount() == 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_main_bottom_msg).performClick();
        MainLooperWait.until(() -> main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()) != null);
        main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()).getView().findViewById(R.id.image_right).performClick();
        ConversationListActivity screen = Robolectric.buildActivity(ConversationListActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        View row = layOut(screen.findViewById(R.id.recycleView)).findViewHolderForAdapterPosition(0).itemView;
        // A voice message binds with an empty message text instead of showing its body.
        assertEquals("", ((TextView) row.findViewById(R.id.message)).getText().toString());
        row.performClick();
        // Built from the intent recorded by the row click, so the chat is opened the way the list
        // opens it.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        View chatRow = layOut(chat.findViewById(R.id.recycleView)).findViewHolderForAdapterPosition(2).itemView; // after the list's 2 fixed header rows
        // The voice bubble in the chat binds to an empty text as well.
        assertEquals("", ((TextView) chatRow.findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    /** Lays the list out on a 1080x1920 screen, so that its rows are bound. */
    private static RecyclerView layOut(RecyclerView list) {
        // Exact 1080-by-1920 specs give the list a fixed size, so enough rows are created and
        // bound to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** A user made by phone login, as the login screens make one. */
    private static MyUserBean newUser(String phone) {
        // Asks the backend for a verify code, which the response data map returns under the key
        // verifyCode.
        ApiService api = Api.getDefault(1);
        BaseRespose answer = api.getVerifyCode(phone).toBlocking().first();
        // Logs in with that code and returns the data of the login response as the new user. Both
        // calls block on the first emitted item.
        return api.phoneLogin(phone, (String) ((Map<?, ?>) answer.data).get("verifyCode")).toBlocking().first().data;
    }
}
