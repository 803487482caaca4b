/*
 * Walks through login and logout as a user would: the Mine tab or the publish button shows a login
 * sheet, the phone route types digits on the on-screen keypad, reads the SMS code from the backend
 * API and types it back, and the third-party routes go through the QQ and WeChat SDKs. Helpers
 * hide the waiting: started drains started intents until one of the wanted class appears,
 * sheetView and mineTab run the main looper before looking up fragments, and events records what
 * RxBus posts under a tag. Each test starts with empty preferences; afterwards the bus
 * registrations made by events are removed and the user is logged out.
 */
package com.taldatec.poq.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.shareandlogin.model.PlatformActionListener;
import com.jaydenxiao.common.shareandlogin.qq.QQLoginManager;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.ui.login.activity.NewPhoneLoginActivity;
import com.taldatec.poq.ui.login.activity.NewPhoneLoginVerifyActivity;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.ui.main.activity.SettingActivity;
import com.taldatec.poq.ui.main.activity.WelActivity;
import com.taldatec.poq.ui.main.fragment_v_1_1.NewMineFragment;
import com.taldatec.poq.view.BottomPopup;
import com.taldatec.poq.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Logging in and out from the app's start: the login gate (ActionSheetDialog) in front of the Mine
 * tab and the publish button, its LoginDialog sheet, phone login, third-party login and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Each entry is a tag and its Observable, kept so logout() can unregister exactly what
     * events() registered.
     */
    private final List<Object[]> registrations = new ArrayList<>();

    /**
     * SPUtils keeps the SharedPreferences of the first application it saw in a static field, so
     * HAS_LOGIN and the rest would carry over between tests: let it take the current test's ones.
     */
    @Before
    public void freshPreferences() throws Exception {
        Field sp = SPUtils.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(null, null);
    }

    @After
    public void logout() throws Exception {
        // Resets the preferences holder before logging out, as the @Before method does.
        freshPreferences();
        for (Object[] r : registrations) {
            // Removes the test's subscribers from the RxBus singleton; left registered, they would
            // keep collecting into lists of finished tests.
            RxBus.getInstance().unregister(r[0], (Observable) r[1]);
        }
        TestLogin.logout();
    }

    @Test
    public void phoneLoginFromTheMineTab() throws Exception {
        // seed: user 10004 "旅行的鱼" has the phone 13800000004
        List<Object> loginEvents = events("HAS_LOGIN");
        MainActivity main = startMain();
        main.findViewById(R.id.fragment_main_bottom_mine).performClick();
        // Not logged in, so the Mine tap shows the login sheet instead of the Mine fragment.
        assertNull(mineTab(main));
        sheetView(main, R.id.rl_phone).performClick();

        NewPhoneLoginActivity phone = Robolectric.buildActivity(NewPhoneLoginActivity.class, started(NewPhoneLoginActivity.class)).setup().get();
        type(phone.findViewById(R.id.view_keyboard), "138000000045"); // the 12th digit is cut off
        // Only the first eleven digits are kept in the phone field.
        assertEquals("13800000004", ((TextView) phone.findViewById(R.id.et_phone)).getText().toString());
        phone.findViewById(R.id.iv_verify_number).performClick();

        NewPhoneLoginVerifyActivity verify = Robolectric.buildActivity(NewPhoneLoginVerifyActivity.class, started(NewPhoneLoginVerifyActivity.class)).setup().get();
        // The code is read from the backend for the same number and typed on the code screen's
        // keypad.
        type(verify.findViewById(R.id.view_keyboard), smsCode("13800000004"));
        Intent toMain = started(MainActivity.class);

        // HAS_LOGIN is stored, a single true was posted under that tag, the seeded user is current
        // and the IM client sends as that user.
        assertTrue(SPUtils.getSharedBooleanData(verify, "HAS_LOGIN"));
        assertEquals(Arrays.asList(true), loginEvents);
        assertEquals(10004, AppApplication.getCurrentUser().getHello_id());
        assertEquals("10004", EMMessage.createTxtSendMessage("hi", "10001").getFrom()); // signed in to IM
        // The phone, code and old main screens all finish once the new MainActivity is started.
        assertTrue(phone.isFinishing() && verify.isFinishing() && main.isFinishing());

        MainActivity loggedIn = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        loggedIn.findViewById(R.id.fragment_main_bottom_mine).performClick();
        NewMineFragment mine = mineTab(loggedIn);
        assertNotNull(mine);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the tab asks for the profile 100 ms after it resumes
        MainLooperWait.until(() -> "旅行的鱼".equals(((TextView) mine.getView().findViewById(R.id.tv_username)).getText().toString()));
    }

    @Test
    public void wrongCodeIsRefusedAndTheScreenStays() throws Exception {
        // seed: 13800000003 is user 10003; nobody gets logged in here
        NewPhoneLoginVerifyActivity verify = codeScreen("13800000003");
        String code = smsCode("13800000003");
        // Shifts the first digit up by one modulo 10, so 9 becomes 0; the wrong code keeps its
        // length and differs only there, e.g. 4821 becomes 5821.
        String wrong = (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);

        type(verify.findViewById(R.id.view_keyboard), wrong);
        // The refusal shows the login_fail toast.
        MainLooperWait.until(() -> verify.getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.getSharedBooleanData(verify, "HAS_LOGIN"));
        // No screen was started, so the user never reached MainActivity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(verify.isFinishing());
        TextView resend = verify.findViewById(R.id.tv_verify_number);
        assertTrue(resend.isEnabled());
        // The resend label is back to its prompt after the refusal.
        assertEquals(verify.getString(R.string.click_get_verify_code), resend.getText().toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the countdown went on and wrote its seconds over the label
        assertEquals(verify.getString(R.string.click_get_verify_code), resend.getText().toString());
    }

    @Test
    public void aNewNumberRegistersAUserWhoIsOfferedUsersToFollow() throws Exception {
        // 13912340009 is in no seed and no other test: the stand-in creates the user when it logs in
        NewPhoneLoginVerifyActivity verify = codeScreen("13912340009");
        type(verify.findViewById(R.id.view_keyboard), smsCode("13912340009"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        // register 1 marks a user created by this login, and the nickname is built from the
        // number's last four digits.
        assertEquals(1, AppApplication.getCurrentUser().getRegister());
        assertEquals("用户0009", AppApplication.getCurrentUser().getNickname());
        // Right after login the recommend-users dialog is not shown yet.
        assertNull(sheetView(main, R.id.btn));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS); // SHOW_RECOMMENT_USER comes a second after the login
        assertNotNull(sheetView(main, R.id.btn)); // RecommendUserDialog
    }

    @Test
    public void thirdPartyLoginWithoutTheAppsLeavesTheUserLoggedOut() throws Exception {
        MainActivity main = startMain();
        // For each of the three third-party rows: open the sheet from Mine, tap the row and run
        // the looper.
        for (int row : new int[]{R.id.rl_qq, R.id.rl_wechat, R.id.ll_weibo}) {
            main.findViewById(R.id.fragment_main_bottom_mine).performClick();
            sheetView(main, row).performClick();
            ShadowLooper.idleMainLooper();
            assertNull(sheetView(main, R.id.rl_phone)); // the sheet has closed
            assertFalse(SPUtils.getSharedBooleanData(main, "HAS_LOGIN"));
            // The current user is still the default MyUserBean instance, so no user was set.
            assertSame(MyUserBean.getInstance(), AppApplication.getCurrentUser());
            assertNull(mineTab(main));
        }
    }

    @Test
    public void qqLoginWithAnEarlierSessionStillValidLogsInAgain() throws Exception {
        MainActivity main = startMain();
        QQLoginManager qq = new QQLoginManager(main);
        Field client = QQLoginManager.class.getDeclaredField("mTencent"); // the one QQ client of the process
        client.setAccessible(true);
        Tencent tencent = (Tencent) client.get(null);
        // A token and open id on the shared client make an earlier session look valid; the login
        // must still try a new one.
        tencent.setAccessToken("token-of-an-earlier-login", "7776000");
        tencent.setOpenId("openid-of-an-earlier-login");
        List<String> heard = new ArrayList<>();
        qq.login(new PlatformActionListener() {
            @Override
            public void onComplete(HashMap<String, Object> result) {
                heard.add("complete");
            }

            @Override
            public void onError() {
                heard.add("error");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        assertEquals(Arrays.asList("error"), heard); // the new login is tried, and fails without QQ
        // The failed attempt leaves the client without a valid session.
        assertFalse(tencent.isSessionValid());
    }

    @Test
    public void wechatLoginCompletesFromItsCallback() throws Exception {
        // Installs a package with WeChat's name and the certificate the SDK compares against, so
        // the SDK treats WeChat as present.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        MainActivity main = startMain();
        main.findViewById(R.id.fragment_main_bottom_mine).performClick();
        sheetView(main, R.id.rl_wechat).performClick();

        // WeChat answers the login with a code, sent through the SDK's own channel to WXEntryActivity
        SendAuth.Resp answer = new SendAuth.Resp();
        // A successful auth response carrying a code and the state string.
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "code-of-this-test";
        answer.state = "wechat_login";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = main.getPackageName();
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        // Added so the SDK's receiving side accepts the message as one from WeChat.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send delivers the bundle as an activity start to the target package, which started()
        // then picks up as WXEntryActivity.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup().get();
        // WXEntryActivity finishes once it has handed the response on.
        assertTrue(entry.isFinishing());

        MainLooperWait.until(() -> SPUtils.getSharedBooleanData(main, "HAS_LOGIN")); // sns/oauth2/access_token, sns/userinfo, user/login
        assertEquals(1, AppApplication.getCurrentUser().getRegister());
        // A user created through WeChat gets a nickname with this prefix.
        assertTrue(AppApplication.getCurrentUser().getNickname().startsWith("微信用户"));
    }

    @Test
    public void logoutFromSettingsAsksForLoginAgain() throws Exception {
        // seed: user 10001 (13800000001)
        TestLogin.login("13800000001");
        // Both subscriptions are made before logout so its posts are recorded.
        List<Object> exitEvents = events("EXIT_APP");
        List<Object> dotEvents = events("UPDATE_DOT");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_main_bottom_mine).performClick();
        NewMineFragment mine = mineTab(main);
        mine.getView().findViewById(R.id.fl_setting).performClick();
        // tv2 is the row of the sheet from the settings button that starts SettingActivity.
        sheetView(main, R.id.tv2).performClick();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        // The logout is confirmed in a sheet over the settings screen.
        sheetView(settings, R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper(); // RxBus events reach the screens on the main looper

        assertFalse(SPUtils.getSharedBooleanData(settings, "HAS_LOGIN"));
        // EXIT_APP is posted once with true; UPDATE_DOT is posted with its own tag as the payload.
        assertEquals(Arrays.asList(true), exitEvents);
        assertEquals(Arrays.asList("UPDATE_DOT"), dotEvents);
        assertNull(EMMessage.createTxtSendMessage("hi", "10002").getFrom()); // signed out of IM
        assertSame(MyUserBean.getInstance(), AppApplication.getCurrentUser());
        // MainActivity goes back to the home tab.
        assertTrue(((RadioButton) main.findViewById(R.id.fragment_main_bottom_home)).isChecked());
        assertTrue(settings.isFinishing());
        // A new MainActivity is started after the logout.
        assertNotNull(started(MainActivity.class));

        main.findViewById(R.id.fragment_main_bottom_mine).performClick();
        // Mine now asks for login again.
        assertNotNull(sheetView(main, R.id.rl_phone));
    }

    @Test
    public void publishButtonWhenLoggedInOpensThePublishMenu() throws Exception {
        TestLogin.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // iv_circle is the publish button.
        main.findViewById(R.id.iv_circle).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric tracks the latest PopupWindow shown; the publish menu must be a showing
        // BottomPopup, with no login sheet.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof BottomPopup);
        assertTrue(popup.isShowing());
        assertNull(sheetView(main, R.id.rl_phone));
    }

    /** The certificate the WeChat SDK checks the WeChat app against (WXApiImplComm): a phone with WeChat installed. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";

    /** What RxBus posts under the tag from now on. */
    private List<Object> events(String tag) {
        // Registration comes before subscription, so posts made earlier are not seen.
        Observable<Object> observable = RxBus.getInstance().register(tag);
        registrations.add(new Object[]{tag, observable});
        List<Object> posted = new ArrayList<>();
        observable.subscribe(posted::add);
        return posted;
    }

    /** WelActivity counts down and opens MainActivity. */
    private static MainActivity startMain() throws Exception {
        // WelActivity is set up and the main looper idled for three seconds, past its countdown,
        // before the MainActivity it starts is looked up.
        Robolectric.buildActivity(WelActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
    }

    /**
     * Waits for the app to start an activity of this class and gives its intent; other starts on the
     * way (MainActivity's storage permission request) are passed over.
     */
    private static Intent started(Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        MainLooperWait.until(() -> {
            Intent next;
            // Drains the start queue, dropping intents of other classes and those without a
            // component, and stops as soon as a match is found.
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static NewMineFragment mineTab(FragmentActivity activity) {
        // Runs pending main-looper work first so a fragment transaction from the last tap has
        // committed.
        ShadowLooper.idleMainLooper();
        return (NewMineFragment) activity.getSupportFragmentManager().findFragmentByTag(NewMineFragment.class.getName());
    }

    /** The view with this id in the bottom sheet (a DialogFragment) now shown over the activity, or null. */
    private static View sheetView(FragmentActivity activity, int id) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only DialogFragments with a view are looked at; the first one holding the id wins.
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    /** Taps the digits on the screen's number keyboard (XNumberKeyboardView: rows of key TextViews). */
    private static void type(ViewGroup keyboard, String digits) {
        // For each digit, every key whose label equals it is clicked; a digit with no key is
        // skipped without error.
        for (char digit : digits.toCharArray()) {
            for (int r = 0; r < keyboard.getChildCount(); r++) {
                // Each keyboard child is taken as a row ViewGroup and each row child as a key
                // TextView; other layouts make the casts throw.
                ViewGroup row = (ViewGroup) keyboard.getChildAt(r);
                for (int k = 0; k < row.getChildCount(); k++) {
                    TextView key = (TextView) row.getChildAt(k);
                    if (key.getText().toString().equals(String.valueOf(digit))) {
                        key.performClick();
                    }
                }
            }
        }
    }

    /** NewPhoneLoginActivity as the login sheet opens it: the number typed, the code asked for; gives the code screen. */
    private static NewPhoneLoginVerifyActivity codeScreen(String number) throws Exception {
        // IS_MAIN true matches how the login sheet opens the phone screen.
        Intent fromSheet = new Intent(RuntimeEnvironment.getApplication(), NewPhoneLoginActivity.class).putExtra("IS_MAIN", true);
        NewPhoneLoginActivity phone = Robolectric.buildActivity(NewPhoneLoginActivity.class, fromSheet).setup().get();
        type(phone.findViewById(R.id.view_keyboard), number);
        phone.findViewById(R.id.iv_verify_number).performClick();
        return Robolectric.buildActivity(NewPhoneLoginVerifyActivity.class, started(NewPhoneLoginVerifyActivity.class)).setup().get();
    }

    /** The code the SMS brings: the backend stand-in answers a code request with it (data.verifyCode) and keeps it. */
    private static String smsCode(String phone) {
        // Asks the backend for a code for the number with a blocking call and reads verifyCode
        // from the data map.
        BaseRespose answer = Api.getDefault(1).getVerifyCode(phone).toBlocking().first();
        return (String) ((Map<?, ?>) answer.data).get("verifyCode");
    }
}
