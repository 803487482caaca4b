/*
 * Logs in by phone verification code through the two login presenters, wired to local view stubs
 * and a test backend. PhoneLogin1Presenter requests a code, and CodeView stores the answer. The
 * code is read out of the answer's data map. PhoneLoginPresenter then tries a wrong code and the
 * real one, and LoginView records each outcome in the test's fields. The test polls those fields
 * until each asynchronous callback has arrived.
 */
package com.taldatec.poq.ui.login.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.bean.MyUserBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Login by phone code as the two login screens do it: PhoneLogin1Presenter asks for the code, PhoneLoginPresenter logs in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private static final String PHONE = "13800000002"; // the seed's user 10002

    /**
     * Filled only by the view callbacks and read by the polling conditions; JUnit makes a fresh
     * test instance per test method, so they start null or false.
     */
    private BaseRespose codeAnswer;
    private MyUserBean user;
    private boolean failed;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void loginByCodeFindsTheUserAndAWrongCodeIsRefused() throws Exception {
        PhoneLogin1Presenter codePresenter = new PhoneLogin1Presenter();
        codePresenter.mContext = RuntimeEnvironment.getApplication();
        codePresenter.setVM(new CodeView(), new PhoneLogin1Model());
        codePresenter.requestVerifyCode(PHONE);
        MainLooperWait.until(() -> codeAnswer != null);
        // The backend returns the code itself under "verifyCode" in the response data, which lets
        // the test log in without an SMS.
        String code = (String) ((Map<?, ?>) codeAnswer.data).get("verifyCode");

        PhoneLoginPresenter login = new PhoneLoginPresenter();
        login.mContext = RuntimeEnvironment.getApplication();
        login.setVM(new LoginView(), new PhoneLoginModel());
        // Derives a code that cannot match the real one: "12345" becomes "12346", and "99999"
        // wraps to 0 and is padded to "00000".
        login.loginPhone(PHONE, String.format("%05d", (Integer.parseInt(code) + 1) % 100000));
        // The wrong code goes first so the refusal is seen while user is still null; in the other
        // order the assertNull below would fail.
        MainLooperWait.until(() -> failed);
        assertNull(user);

        login.loginPhone(PHONE, code);
        MainLooperWait.until(() -> user != null);
        assertEquals(10002, user.getHello_id());
        assertEquals("大壮", user.getNickname());
        assertEquals(0, user.getRegister()); // found, not created
        assertTrue(user.getPassword() != null && !user.getPassword().isEmpty());
    }

    /**
     * An inner class, so its callbacks write straight into the test's fields; only the success
     * path stores anything.
     */
    private class CodeView implements PhoneLogin1Contract.View {
        @Override
        public void getVerifyCode(BaseRespose answer, String phoneNumber) {
            assertEquals(PHONE, phoneNumber);
            codeAnswer = answer;
        }

        @Override
        public void getVerifyCodeFail(int errorCode) {
            // Fails loudly rather than leaving the wait for codeAnswer to run on.
            throw new AssertionError("no code: " + errorCode);
        }

        @Override
        public void showLoading(String title) {
        }

        @Override
        public void stopLoading() {
        }

        @Override
        public void showErrorTip(String msg) {
        }
    }

    /**
     * Only the two login outcomes are recorded; the code and loading callbacks are ignored because
     * this presenter is not asked for a code here.
     */
    private class LoginView implements PhoneLoginContract.View {
        @Override
        public void getVerifyCode(BaseRespose answer) {
        }

        @Override
        public void getVerifyCodeFail(int errorCode) {
        }

        @Override
        public void loginPhoneResult(MyUserBean detailInfo) {
            user = detailInfo;
        }

        @Override
        public void loginPhoneFail() {
            failed = true;
        }

        @Override
        public void showLoading(String title) {
        }

        @Override
        public void stopLoading() {
        }

        @Override
        public void showErrorTip(String msg) {
        }
    }
}
