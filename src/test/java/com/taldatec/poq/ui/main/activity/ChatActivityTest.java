package com.taldatec.poq.ui.main.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.hxutils.IMUtil;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.api.ApiService;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.ui.home.activity.NewUserInfoActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import sj.keyboard.XhsEmoticonsKeyBoard;

/**
 * Two users write to each other: A opens B's profile, taps chat and sends a text; then A signs out and B
 * signs in in the same process (the IM is one client a process) and finds it in the chat with A.
 * Both users are made by the test (phones 139000004xx), so they neither follow each other nor have chatted.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void logout() {
        TestLogin.logout();
        RxJavaHooks.reset();
    }

    @Test
    public void textSentByOneUserArrivesInTheOthersChat() throws Exception {
        MyUserBean b = newUser("13900000442");
        MyUserBean a = TestLogin.login("13900000441");
        XhsEmoticonsKeyBoard bar = openChatFromProfile(b).findViewById(R.id.ek_bar);
        bar.getEtChat().setText("你好");
        bar.getBtnSend().performClick();
        assertEquals("", bar.getEtChat().getText().toString());

        EMClient.getInstance().logout(true);
        List<EMMessage> heard = new ArrayList<>();
        IMUtil.getInstall().addHxMessageListener(heard::add); // a chat listener of the app's IM helper hears it too
        TestLogin.login("13900000442");
        MainLooperWait.until(() -> {
            EMConversation withA = EMClient.getInstance().chatManager().getConversation("" + a.getHello_id());
            return withA != null && withA.getAllMsgCount() == 1;
        });
        assertEquals(1, heard.size());
        assertEquals("" + a.getHello_id(), heard.get(0).getFrom());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class) // as a row of B's conversation list opens it
                .putExtra("USER_ID", "" + a.getHello_id()).putExtra("USER_NAME", a.getNickname()).putExtra("HEADIMG", a.getHeadimg());
        RecyclerView list = Robolectric.buildActivity(ChatActivity.class, intent).setup().get().findViewById(R.id.recycleView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(2).itemView; // after the list's 2 fixed header rows
        assertEquals("你好", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    @Test
    public void strangerIsRefusedWhenTheOtherShutsStrangersOut() throws Exception {
        MyUserBean b = newUser("13900000444");
        Api.getDefault(1).requestNoMessageType(b.getHello_id(), 1, 0, 1).toBlocking().first(); // B's NoMessageActivity: strangers off
        TestLogin.login("13900000443");
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate()); // the chat screen's user/friend check is in before the text is typed
        XhsEmoticonsKeyBoard bar = openChatFromProfile(b).findViewById(R.id.ek_bar);
        ShadowLooper.idleMainLooper();
        bar.getEtChat().setText("你好");
        bar.getBtnSend().performClick();
        assertEquals("你好", bar.getEtChat().getText().toString()); // kept, not sent
        assertEquals("消息发送失败", ShadowToast.getTextOfLatestToast());
    }

    /** The signed-in user opens the user's profile and taps its chat button. */
    private static ChatActivity openChatFromProfile(MyUserBean user) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUserInfoActivity.class).putExtra("USER_ID", user.getHello_id());
        NewUserInfoActivity profile = Robolectric.buildActivity(NewUserInfoActivity.class, intent).setup().get();
        MainLooperWait.until(() -> {
            TextView name = profile.findViewById(R.id.tv_username);
            return name != null && user.getNickname().equals(name.getText().toString());
        });
        profile.findViewById(R.id.fl_setting).performClick();
        Intent chat = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        return screen;
    }

    /** A user made by phone login, as the login screens make one. */
    private static MyUserBean newUser(String phone) {
        ApiService api = Api.getDefault(1);
        BaseRespose answer = api.getVerifyCode(phone).toBlocking().first();
        return api.phoneLogin(phone, (String) ((Map<?, ?>) answer.data).get("verifyCode")).toBlocking().first().data;
    }
}
