package com.taldatec.poq;

import android.app.Application;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.api.ApiService;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.ui.login.activity.NewPhoneLoginVerifyActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Signs a seed user in for the tests of jobs that need one: asks the backend stand-in for a code,
 * logs in with it, and hands the user to the phone-login screen's own success path (IM login,
 * HAS_LOGIN, current user, HAS_LOGIN event), as the screen does after the code is typed.
 */
public final class TestLogin {
    private TestLogin() {
    }

    public static MyUserBean login(String phone) throws Exception {
        TestBackend.start();
        ApiService api = Api.getDefault(1);
        BaseRespose codeAnswer = api.getVerifyCode(phone).toBlocking().first();
        String code = (String) ((Map<?, ?>) codeAnswer.data).get("verifyCode");
        MyUserBean user = api.phoneLogin(phone, code).toBlocking().first().data;
        final Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, NewPhoneLoginVerifyActivity.class)
                .putExtra("PHONE_NUMBER", phone).putExtra("IS_MAIN", false);
        NewPhoneLoginVerifyActivity screen = Robolectric.buildActivity(NewPhoneLoginVerifyActivity.class, intent).setup().get();
        screen.loginPhoneResult(user);
        MainLooperWait.until(() -> SPUtils.getSharedBooleanData(app, "HAS_LOGIN"));
        return user;
    }

    /** Leaves the IM stand-in and the app's current user as a visitor finds them. */
    public static void logout() {
        EMClient.getInstance().logout(true);
        AppApplication.setCurrentUser(MyUserBean.getInstance());
    }
}
