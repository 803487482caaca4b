/*
 * Checks that Robolectric's Application is the app's AppApplication and that its start leaves the
 * base app context, the shared media player and the share helper's QQ app id all set.
 */
package com.taldatec.poq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.jaydenxiao.common.baseapp.BaseApplication;
import com.jaydenxiao.common.shareandlogin.ShareBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void applicationStartsWholeAndSetsUpThirdParties() {
        // The cast throws ClassCastException if the manifest names another Application class.
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getAppContext());
        assertNotNull(AppApplication.mediaPlayer);
        assertEquals("YOUR_QQ_APP_ID", ShareBlock.getInstance().getQQAppId());
    }
}
