/*
 * Records a segment from the publish button with the seed user signed in and camera, audio and
 * storage already granted. The popup's ln2 entry must start FURecorderActivity, which the test
 * builds from that intent. A touch held on the preview, timed with real sleeps because the segment
 * length follows wall-clock time, must hide "next" while recording and show it after release.
 * Tapping "next" must start GLSendVideoActivity with one segment of about 3300 ms.
 */
package com.taldatec.poq.ui.camera;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jaydenxiao.common.commonutils.SPUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.bean.draftsbean.DraftsVideoBean;
import com.taldatec.poq.ui.main.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Recording from the publish button: the recorder opens, a held press records a segment, "next" hands it to the editor. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void logout() {
        TestLogin.logout();
    }

    @Test
    public void heldPressRecordsASegmentThatNextHandsToTheEditor() throws Exception {
        TestLogin.login("13800000003");
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, as for a user who allowed them before, so no permission prompt stops
        // the recorder from starting.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SPUtils.setSharedBooleanData(app, "IS_FIRST_PUBLISH", false); // past the first-use tip
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_circle).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ln2).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(FURecorderActivity.class.getName(), intent.getComponent().getClassName());
        FURecorderActivity recorder = Robolectric.buildActivity(FURecorderActivity.class, intent).setup().get();

        // hold anywhere on the preview a little over the 3 s minimum (the segment length is wall-clock time without music)
        View preview = recorder.findViewById(R.id.touch_per_view);
        long down = SystemClock.uptimeMillis();
        // The down event and the up event below share downTime, so the view treats them as one
        // held gesture at (300, 600).
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 600, 0));
        Thread.sleep(250);
        // Real sleeps move the wall clock that the segment length is taken from; idling only runs
        // the main-thread work that updates the screen.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        View next = recorder.findViewById(R.id.next_btn);
        assertEquals(View.GONE, next.getVisibility()); // recording
        // The press lasts at least 3450 ms of wall-clock time (250 + 3200 plus the time the steps
        // take), and the check below accepts 3100 to 3500 ms.
        Thread.sleep(3200);
        preview.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 300, 600, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        Intent send = Shadows.shadowOf(recorder).getNextStartedActivity();
        assertEquals(GLSendVideoActivity.class.getName(), send.getComponent().getClassName());
        List<DraftsVideoBean> segments = (List<DraftsVideoBean>) send.getSerializableExtra("VIDEO_LIST");
        assertEquals(1, segments.size());
        // The 200 ms delta allows for the sleeps overrunning and the steps around them.
        assertEquals(3300, segments.get(0).duration, 200);
    }
}
