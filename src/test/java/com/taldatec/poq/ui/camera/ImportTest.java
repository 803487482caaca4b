/*
 * Drives a device-video import from start to end, with the seed user signed in and the backend
 * started once for the class. The test downloads the backend's clip into external storage and
 * registers it with DeviceMedia and with Robolectric's metadata and media-player shadows, so the
 * app finds a 5000 ms video. It then follows the intents by hand: the publish popup starts
 * VideoMixtureActivity, a picker row starts VideoCutActivity for a result, and that result goes
 * back to the mixture screen. Reopening the picker must list the video once, and "finish" must
 * start GLSendVideoActivity with a non-empty joined file. The helpers lay out a RecyclerView so
 * its rows exist and find the picker's BottomDialog.
 */
package com.taldatec.poq.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaydenxiao.common.bottomdialog.BottomDialog;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.taldatec.poq.DeviceMedia;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Importing a device video from the publish button: pick it, trim it, and the joined clip opens in the editor. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    @BeforeClass
    public static void backend() {
        // Each start() outside a restart also clears the process-wide statics, so the class begins
        // without the previous class's user, preferences or event bus.
        TestBackend.start();
    }

    @After
    public void logout() {
        // Puts the IM session and current user back to a visitor's, so a later test in this
        // process does not start signed in.
        TestLogin.logout();
    }

    @Test
    public void pickedAndTrimmedVideoOpensInTheEditor() throws Exception {
        // login() calls TestBackend.start() again; the server from backend() is reused, but the
        // process statics are cleared once more before the sign-in.
        TestLogin.login("13800000003");
        Application app = RuntimeEnvironment.getApplication();
        Editor.grantStorage();
        SPUtils.setSharedBooleanData(app, "IS_FIRST_PUBLISH", false); // past the first-use tip
        // The file holds the backend's real MP4 bytes, so code that reads or cuts it gets a valid
        // clip.
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/cat.mp4"); // one video on the device
        clip.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(clip)) {
            out.write(Editor.read(new URL(TestBackend.host() + Editor.CLIP)));
        }
        // The MediaStore row DeviceMedia serves to the picker; its 5000 ms duration matches the
        // metadata and player info registered below.
        Map<String, Object> video = new HashMap<>();
        video.put(MediaStore.Video.Media.DATA, clip.getPath());
        video.put(MediaStore.Video.Media.DISPLAY_NAME, clip.getName());
        video.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "DCIM");
        video.put(MediaStore.Video.Media.SIZE, clip.length());
        video.put(MediaStore.Video.Media.DURATION, 5000);
        DeviceMedia.provide(video);
        // Robolectric's retriever and player know nothing of a file until told; MediaInfo(5000, 0)
        // means a 5000 ms clip with no preparation delay.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_circle).performClick();
        // Runs the main-looper tasks due within one second, so the popup is showing before
        // getLatestPopupWindow() reads it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ln3).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        // Robolectric only records the started intent; the test builds the screen from it.
        VideoMixtureActivity mixture = Robolectric.buildActivity(VideoMixtureActivity.class, intent).setup().get();

        RecyclerView videos = dialogView(mixture).findViewById(R.id.rv_video_pick);
        // The picker's list fills from DeviceMedia after the dialog opens, so the test waits for
        // the single device video.
        MainLooperWait.until(() -> videos.getAdapter().getItemCount() == 1);
        row(videos, 0).performClick();
        // The row starts the cut screen for a result; the recorded intent is reused below to hand
        // that result back.
        Intent cutIntent = Shadows.shadowOf(mixture).getNextStartedActivityForResult().intent;
        assertEquals(clip.getPath(), cutIntent.getStringExtra("VIDEO_PATH"));
        VideoCutActivity cut = Robolectric.buildActivity(VideoCutActivity.class, cutIntent).setup().get();
        View done = cut.findViewById(R.id.tv_finish);
        // Finishing before the cut screen enables its button would do nothing.
        MainLooperWait.until(done::isEnabled);
        done.performClick();
        // Robolectric does not pass results between built activities, so the cut screen's result
        // intent is delivered to the mixture screen by hand with RESULT_OK.
        Shadows.shadowOf(mixture).receiveResult(cutIntent, Activity.RESULT_OK, Shadows.shadowOf(cut).getResultIntent());

        RecyclerView clips = (RecyclerView) mixture.findViewById(R.id.rv_videos);
        row(clips, clips.getAdapter().getItemCount() - 1).performClick(); // the add entry opens the picker again
        RecyclerView again = dialogView(mixture).findViewById(R.id.rv_video_pick);
        MainLooperWait.until(() -> again.getAdapter().getItemCount() > 0);
        // An extra second lets any later load finish, so a video added twice would show as a count
        // of 2 here.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, again.getAdapter().getItemCount()); // the one device video, listed once
        dialogView(mixture).findViewById(R.id.tv_back).performClick();

        mixture.findViewById(R.id.tv_finish).performClick();
        Intent[] started = new Intent[1];
        // started is a one-element array because a lambda cannot assign a local; each check takes
        // the next started intent, so any intent for another screen is skipped until
        // GLSendVideoActivity's appears.
        MainLooperWait.until(() -> (started[0] = Shadows.shadowOf(mixture).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(GLSendVideoActivity.class.getName()));
        Intent send = started[0];
        assertTrue(send.getBooleanExtra("IS_IMPORT", false));
        assertTrue(new File(send.getStringExtra("VIDEO_PATH")).length() > 0);
        // Building the editor from this intent checks that it starts with the import extras
        // without throwing.
        Robolectric.buildActivity(GLSendVideoActivity.class, send).setup();
    }

    /**
     * Under Robolectric a RecyclerView binds no rows until measured and laid out; at 1080×1920 the
     * first rows get holders, and a position with no laid-out holder makes
     * findViewHolderForAdapterPosition return null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View dialogView(VideoMixtureActivity activity) throws Exception {
        // A condition that always holds, passed so the wait's own main-looper handling runs before
        // the fragment list is read.
        MainLooperWait.until(() -> true);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Searches from the newest fragment, so after the picker opens a second time the latest
        // BottomDialog is the one returned.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof BottomDialog) {
                return fragments.get(i).getView();
            }
        }
        throw new AssertionError("no bottom dialog");
    }
}
