/*
 * Drives the video edit-and-publish screen end to end under Robolectric against a test backend.
 * Each test logs a seeded user in, grants storage and opens the editor from a MainActivity. It
 * then clicks through the category chooser and topic creation screens, building each from the
 * intent the editor started and feeding its result back. The network type set on the shadow
 * ConnectivityManager decides whether a mobile-data prompt appears before the upload intent is
 * handed back to MainActivity. The test polls the user's video list over the API until the new
 * title shows up, then compares the stored bytes with the recorded clip. Separate tests cover
 * saving a draft and a particle export that fails.
 */
package com.taldatec.poq.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jaydenxiao.common.bottomdialog.BottomDialog;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.UpLoadBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.drafts.DraftsManager;
import com.taldatec.poq.ui.camera.Editor;
import com.taldatec.poq.ui.camera.GLSendVideoActivity;
import com.taldatec.poq.ui.camera.activity_v_1_1.ChooseVideoTypeActivity;
import com.taldatec.poq.ui.main.activity.CreatTopicActivity;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.ui.main.export.particle.ParticleExportTask;
import com.taldatec.poq.ui.main.video.UploadCallback;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The edit-and-publish screen (GLSendVideoActivity) as the recorder opens it: publish uploads the video, save-draft keeps it locally. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Logging out after every test keeps one test's session from leaking into the next test's
     * login.
     */
    @After
    public void logout() {
        TestLogin.logout();
    }

    @Test
    public void publishedVideoWithNewTopicAndCategoryJoinsTheWorks() throws Exception {
        // seed: user 10003 (phone 13800000003); categories 热门 (the hot entry), 舞蹈, 运动, 萌宠 (id 3), 旅行; the new topic is made here
        TestLogin.login("13800000003");
        Editor.grantStorage();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GLSendVideoActivity edit = Editor.open(main.get());

        edit.findViewById(R.id.tv_add_video_type).performClick();
        Intent typeIntent = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        ChooseVideoTypeActivity types = Robolectric.buildActivity(ChooseVideoTypeActivity.class, typeIntent).setup().get();
        RecyclerView typeList = types.findViewById(R.id.recycler_view);
        MainLooperWait.until(() -> typeList.getAdapter().getItemCount() == 4); // the screen drops the first category, the hot entry
        // With the hot entry dropped, the list reads 舞蹈 at 0, 运动 at 1, 萌宠 at 2 and 旅行 at 3, so
        // position 2 picks 萌宠.
        row(typeList, 2).performClick();
        // Robolectric does not return activity results by itself, so the chooser's result intent
        // is delivered to the editor by hand.
        Shadows.shadowOf(edit).receiveResult(typeIntent, Activity.RESULT_OK, Shadows.shadowOf(types).getResultIntent());
        assertEquals("萌宠", ((TextView) edit.findViewById(R.id.tv_add_video_type)).getText().toString());

        // A suffix from 0 to 9999 makes it unlikely that the topic already exists on the backend,
        // which the search-then-create path depends on.
        String topic = "猫猫发布" + System.nanoTime() % 10000;
        edit.findViewById(R.id.tv_add_topic).performClick();
        View sheet = dialogView(edit);
        EditText search = sheet.findViewById(R.id.et);
        search.setText(topic);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView topics = sheet.findViewById(R.id.recycler_view);
        // A one-element array lets the lambda store the row it found, since a lambda cannot assign
        // a local variable.
        View[] offer = new View[1];
        MainLooperWait.until(() -> (offer[0] = rowTitled(topics, topic)) != null);
        offer[0].performClick(); // the search offers to create the topic it did not find
        Intent createIntent = Shadows.shadowOf(edit).getNextStartedActivity();
        CreatTopicActivity create = Robolectric.buildActivity(CreatTopicActivity.class, createIntent).setup().get();
        ((EditText) create.findViewById(R.id.et_content)).setText("晒出午睡的猫");
        create.findViewById(R.id.btn_ok).performClick();
        TextView topicView = edit.findViewById(R.id.tv_add_topic);
        // Topic creation answers asynchronously, so the test waits for the editor's label to show
        // the new topic.
        MainLooperWait.until(() -> topicView.getText().toString().contains(topic));

        // The nanosecond suffix makes the title unique enough for works() to find exactly this
        // upload in the user's list.
        String title = "午后的猫 " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.et_send_video_title)).setText(title);
        ConnectivityManager net = (ConnectivityManager) edit.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on Wi-Fi: no mobile-data prompt, one put
        edit.findViewById(R.id.rl_upload).performClick();
        Intent upload = Shadows.shadowOf(edit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), upload.getComponent().getClassName());
        // Hands the upload intent to the already running MainActivity, the way the app returns to
        // it.
        main.newIntent(upload).pause().resume();

        VideoBean[] published = new VideoBean[1];
        // Polls the first page of user 10003's videos until one carries this title; works()
        // returns null until then.
        MainLooperWait.until(() -> (published[0] = works(10003, title)) != null);
        assertEquals(topic, published[0].getTopic().getTitle());
        assertEquals("萌宠", published[0].getCategory().getCategory_name());
        // the upload holds the recorded bytes: speed change (native stand-in), join and split pass them on unchanged
        assertArrayEquals(Editor.read(new URL(TestBackend.host() + Editor.CLIP)),
                Editor.read(new URL(TestBackend.host() + published[0].getVideo().getPlay_url().replaceFirst("^.*?/poq-video/", "poq-video/"))));
    }

    @Test
    public void onMobileDataTheConfirmedVideoIsUploadedInParts() throws Exception {
        // seed: user 10003 (phone 13800000003); the video goes out with no topic and no category
        TestLogin.login("13800000003");
        Editor.grantStorage();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GLSendVideoActivity edit = Editor.open(main.get());
        String title = "地铁上的猫 " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.et_send_video_title)).setText(title);
        ConnectivityManager net = (ConnectivityManager) edit.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED)); // 4G: the resumable (multipart) upload
        edit.findViewById(R.id.rl_upload).performClick();
        // On mobile data the click only opens a bottom-sheet prompt; the upload intent appears
        // only after the confirm button is pressed.
        View prompt = dialogView(edit);
        assertEquals(edit.getString(R.string.is_not_wifi_upload_video), ((TextView) prompt.findViewById(R.id.title)).getText().toString());
        assertNull(Shadows.shadowOf(edit).peekNextStartedActivity()); // nothing goes out before the user agrees
        prompt.findViewById(R.id.tv_confirm).performClick();
        Intent upload = Shadows.shadowOf(edit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), upload.getComponent().getClassName());
        main.newIntent(upload).pause().resume();

        VideoBean[] published = new VideoBean[1];
        MainLooperWait.until(() -> (published[0] = works(10003, title)) != null);
        // No category was chosen in this test, so the published video has none.
        assertNull(published[0].getCategory());
        assertArrayEquals(Editor.read(new URL(TestBackend.host() + Editor.CLIP)),
                Editor.read(new URL(TestBackend.host() + published[0].getVideo().getPlay_url().replaceFirst("^.*?/poq-video/", "poq-video/"))));
    }

    @Test
    public void savedDraftIsKeptForTheUser() throws Exception {
        // seed: user 10003 (phone 13800000003)
        TestLogin.login("13800000003");
        Editor.grantStorage();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GLSendVideoActivity edit = Editor.open(main.get());
        ((EditText) edit.findViewById(R.id.et_send_video_title)).setText("草稿猫");
        edit.findViewById(R.id.rl_drafts).performClick();
        // Saving the draft finishes asynchronously, so the test waits until the editor has started
        // its next activity.
        MainLooperWait.until(() -> Shadows.shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        DraftsBean draft = DraftsManager.getInstance(edit).getDraftsForCurrentUser().get(0); // what DraftActivity lists (DraftTest)
        assertEquals("草稿猫", draft.getTitle());
        // One recorded clip gives a draft with one video.
        assertEquals(1, draft.getVideos().size());
    }

    @Test
    public void particleExportOfAVideoThatCannotBeDecodedReportsTheFailure() throws Exception {
        File notAVideo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "not-a-video.mp4");
        // 1024 zero bytes under an .mp4 name give the export task a file it cannot decode.
        Files.write(notAVideo.toPath(), new byte[1024]);
        UpLoadBean video = new UpLoadBean(false, false, false, "粒子", null, notAVideo.getPath(), "no", null, null, null, null);
        List<String> heard = new ArrayList<>();
        new ParticleExportTask(RuntimeEnvironment.getApplication(), video, new UploadCallback() {
            @Override
            public void onThumbnail(Bitmap bitmap) {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onUploadSuccess(UpLoadBean upLoadBean) {
                heard.add("success");
            }

            @Override
            public void onUploadError() {
                heard.add("error");
            }

            @Override
            public void onFailure() {
                heard.add("failure");
            }
        }).run();
        // Only onFailure fires; neither a success nor an upload error is reported.
        assertEquals(Arrays.asList("failure"), heard); // the screen waiting for the upload is told
    }

    /**
     * Measures and lays the list out at a fixed 1080 by 1920 so view holders exist; without a
     * layout pass findViewHolderForAdapterPosition returns null. The position must fall inside
     * that area.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Scans only the children created by this layout pass and returns null when no title matches,
     * so a polling caller keeps waiting.
     */
    private static View rowTitled(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_topic_title);
            if (name != null && title.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View dialogView(GLSendVideoActivity activity) throws Exception {
        // An always-true condition makes the wait return at once, but it runs first so that a
        // dialog the preceding click just opened can be found below.
        MainLooperWait.until(() -> true);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Searches from the end so the most recently added bottom dialog is the one returned.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof BottomDialog) {
                return fragments.get(i).getView();
            }
        }
        throw new AssertionError("no bottom dialog");
    }

    private static VideoBean works(int uid, String title) {
        // Blocks on the first page of the user's own video list, passing the same uid for both
        // ids; returns null when no title matches.
        for (VideoBean v : Api.getDefault(1).getMyVideoList(uid, uid, 1).toBlocking().first().data) {
            if (title.equals(v.getVideo().getTitle())) {
                return v;
            }
        }
        return null;
    }
}
