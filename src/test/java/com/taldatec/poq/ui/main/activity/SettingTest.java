/*
 * Robolectric tests for the settings screen, reached through the Mine tab's settings sheet, and
 * for the pages its rows open, run against the local test backend. openSettings logs in through
 * MineTab, opens the bottom sheet and builds SettingActivity from the intent its second row
 * starts. open() clicks a SettingItem row, checks the class of the intent that click records and
 * builds that activity. The tests check toasts, web links, feedback and the no-disturb switches,
 * whose state is read back from the server. Each test logs out afterwards.
 */
package com.taldatec.poq.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jaydenxiao.common.webview.BrowserLayout;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.ui.camera.FURecorderActivity;
import com.taldatec.poq.ui.home.activity.InfoEditActivity;
import com.taldatec.poq.ui.main.fragment_v_1_1.MineTab;
import com.taldatec.poq.ui.webview.WebActiviy;
import com.taldatec.poq.view.SettingItem;
import com.taldatec.poq.view.userinfoedit.SwitchMenu;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The settings sheet of the Mine tab (seed user 10001) and the pages SettingActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void logout() {
        // Logs out after each test, because each test logs in again through openSettings.
        TestLogin.logout();
    }

    @Test
    public void settingsPagesOpenFromTheMineSheet() throws Exception {
        SettingActivity settings = openSettings();

        AboutUsActivity about = (AboutUsActivity) open(settings, R.id.si_about_us, AboutUsActivity.class);
        // The about page must show a version text containing the expected label.
        assertTrue(text(about, R.id.tv_app_version).contains("版本"));

        WebActiviy web = (WebActiviy) open(settings, R.id.si_user_agreement, WebActiviy.class);
        // Robolectric renders nothing, so the page is checked through the URL the shadow WebView
        // last loaded.
        String url = Shadows.shadowOf(((BrowserLayout) web.findViewById(R.id.common_web_browser_layout))
                .getWebView()).getLastLoadedUrl();
        assertEquals(TestBackend.host() + "agreement.html", url);
        // Fetches the URL over HTTP to prove the backend serves HTML there. The \A delimiter makes
        // the Scanner return the whole stream as one token.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new Scanner(page, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<html"));
        }
        WebView view = ((BrowserLayout) web.findViewById(R.id.common_web_browser_layout)).getWebView();
        Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "miaolang://transcribe/1"); // a record link, past the login gate
        // Idles the main looper so that any startActivity the link handler posts has run.
        ShadowLooper.idleMainLooper();
        Intent record = Shadows.shadowOf(web).getNextStartedActivity();
        // Resolved through the package manager instead of being read with getComponent, so an
        // intent matched only by its data also resolves to the recorder.
        assertEquals(FURecorderActivity.class.getName(), web.getPackageManager().resolveActivity(record, 0).activityInfo.name);

        item(settings, R.id.si_clear_cache).performClick();
        // Clearing the cache gives feedback only by toast, and the toast text is checked.
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        InfoEditActivity feedback = (InfoEditActivity) open(settings, R.id.si_feadbak, InfoEditActivity.class);
        // put3_layout is visible when the feedback screen is opened from settings.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.put3_layout).getVisibility());
        ((EditText) feedback.findViewById(R.id.et_name2)).setText("播放卡顿");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13800000001");
        feedback.findViewById(R.id.tv_right).performClick();
        // The screen finishes only after the server has accepted the feedback, so the test waits
        // for isFinishing.
        MainLooperWait.until(feedback::isFinishing);
        assertEquals("反馈成功,谢谢", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsNotSentWithoutTextAndPhone() throws Exception {
        InfoEditActivity feedback = (InfoEditActivity) open(openSettings(), R.id.si_feadbak, InfoEditActivity.class);
        feedback.findViewById(R.id.tv_right).performClick();
        // The feedback text is checked before the phone, so with both empty only the text's
        // message shows.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_name2)).setText("播放卡顿");
        feedback.findViewById(R.id.tv_right).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // After both failed checks, nothing is sent and the screen stays open.
        assertEquals(false, feedback.isFinishing());
    }

    @Test
    public void feedbackIsSentByAUserWithNoNickname() throws Exception {
        // A user of this test's own, so the empty nickname set below does not affect the seed user
        // the other tests share.
        SettingActivity settings = openSettings("13800000005"); // this test's own new user
        String noNickname = "{\"uid\":" + AppApplication.getCurrentUser().getHello_id() + ",\"nickname\":\"\"}";
        // The user info update is posted as JSON carrying only uid and an empty nickname.
        Api.getDefault(1).updateUserInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), noNickname)).toBlocking().first();
        // Logging in again reloads the current user, so the feedback screen sees the empty
        // nickname.
        TestLogin.login("13800000005"); // signed in again, now with an empty nickname
        InfoEditActivity feedback = (InfoEditActivity) open(settings, R.id.si_feadbak, InfoEditActivity.class);
        ((EditText) feedback.findViewById(R.id.et_name2)).setText("播放卡顿");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13800000005");
        feedback.findViewById(R.id.tv_right).performClick(); // was checked against the hidden nickname field: 内容不能为空
        MainLooperWait.until(feedback::isFinishing);
        assertEquals("反馈成功,谢谢", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageLinksWithNoAppDoNothingAndEachRecordLinkOpensItsOwnUrl() throws Exception {
        WebActiviy web = (WebActiviy) open(openSettings(), R.id.si_user_agreement, WebActiviy.class);
        WebView view = ((BrowserLayout) web.findViewById(R.id.common_web_browser_layout)).getWebView();
        Shadows.shadowOf(web.getApplication()).checkActivities(true); // an intent no activity takes throws, as on a phone
        tapLink(view, "miaolang://app/user/7"); // no screen for it: crashed with ActivityNotFoundException
        tapLink(view, "miaolang://transcribe/1");
        // The started intent carries the link itself as its data.
        assertEquals("miaolang://transcribe/1", Shadows.shadowOf(web).getNextStartedActivity().getDataString());
        tapLink(view, "miaolang://transcribe/2"); // the kept dialog opened the first link's url again
        assertEquals("miaolang://transcribe/2", Shadows.shadowOf(web).getNextStartedActivity().getDataString());
    }

    @Test
    public void noDisturbSwitchesAreKeptByTheServer() throws Exception {
        SettingActivity settings = openSettings();
        NoMessageActivity page = (NoMessageActivity) open(settings, R.id.si_no_message, NoMessageActivity.class);
        // all four start at "accept all" (state 1)
        View likeTop = page.findViewById(R.id.message2).findViewById(R.id.check_top);
        // The switch shows its top check only after the server's state has loaded, so this wait
        // also waits for the load.
        MainLooperWait.until(() -> likeTop.getVisibility() == View.VISIBLE);

        ((SwitchMenu) page.findViewById(R.id.message2)).getRlBottom().performClick();
        // Tapping the bottom half moves message2's check down once the server accepts the change.
        MainLooperWait.until(() -> likeTop.getVisibility() == View.INVISIBLE);
        NoMessageActivity again = (NoMessageActivity) open(settings, R.id.si_no_message, NoMessageActivity.class);
        View likeBottom = again.findViewById(R.id.message2).findViewById(R.id.check_bottom);
        // A freshly opened page reads the state from the server again. The bottom check showing
        // here proves the server kept the change.
        MainLooperWait.until(() -> likeBottom.getVisibility() == View.VISIBLE);
        // message1 is untouched and still shows its top check.
        assertEquals(View.VISIBLE, again.findViewById(R.id.message1).findViewById(R.id.check_top).getVisibility());

        ((SwitchMenu) again.findViewById(R.id.message2)).getRlTop().performClick(); // back to the seed's state
        // Restored so that later tests and runs find the seed state again.
        MainLooperWait.until(() -> likeBottom.getVisibility() == View.INVISIBLE);
    }

    private SettingActivity openSettings() throws Exception {
        // The seed user's phone, matching the class's seed user 10001.
        return openSettings("13800000001");
    }

    /** Mine tab, settings icon, then the sheet's second row. */
    private SettingActivity openSettings(String phone) throws Exception {
        MineTab tab = MineTab.open(phone);
        tab.view(R.id.fl_setting).performClick();
        // Idles the main looper so the sheet's DialogFragment is added before it is looked up by
        // tag.
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) tab.activity.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        sheet.getDialog().findViewById(R.id.tv2).performClick();
        Intent intent = Shadows.shadowOf(tab.activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // The settings screen is built from the recorded intent, just as the pages below are.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private static View item(Activity screen, int id) {
        // The click listener is on the SettingItem's inner layout, so clicks go to getLayout() and
        // not to the item view.
        return ((SettingItem) screen.findViewById(id)).getLayout();
    }

    private static Activity open(Activity screen, int itemId, Class<? extends Activity> expected) {
        item(screen, itemId).performClick();
        // Reads the intent the row click recorded; the assertion fails if that row opened a
        // different screen.
        Intent intent = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void tapLink(WebView view, String url) {
        Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        // Idles the main looper after the handler so that any activity it starts, or any dialog it
        // shows, has been posted.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
