/*
 * Exercises the home feed item of the first video through the whole app. openFeedAtVideo1
 * registers media for videos 1 to 6, starts MainActivity, finds RecommendFragment among
 * HomeFragment's children, waits for its list and returns the row whose sign shows the first
 * video's title. Each test taps a view on that row and checks the screen and, where a change is
 * expected, the server's state through blocking Api calls. Before each test the static preferences
 * holder in SPUtils is cleared by reflection; after it, the feed controller and every screen
 * opened through open() are destroyed if still alive and the user is logged out.
 */
package com.taldatec.poq.ui.home.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.SPUtils;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.activity.NewUserInfoActivity;
import com.taldatec.poq.ui.home.activity.NewVideoDetailListActivity;
import com.taldatec.poq.ui.home.fragment.RecommendFragment;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.ui.main.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sj.keyboard.XhsEmoticonsKeyBoard;

/**
 * The home feed's full-screen item (RecommendFragment → NewVideoAdapter → NewVideoViewHolder), reached
 * as the app reaches it: MainActivity opens on the home tab, whose recommend page lists the feed.
 * Seed: video 1 ("周末练舞", by user 10001, handpicked so always first in the feed); each test logs in a
 * new user of its own (phones 139000001xx), so no seed like, follow or comment of other tests moves.
 */
@RunWith(RobolectricTestRunner.class)
public class NewVideoViewHolderTest {
    /**
     * The MainActivity controller of the current test, set by openFeedAtVideo1; tearDown adds it
     * to opened so it is destroyed with the rest.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Screens built through open(), destroyed after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void freshPreferences() throws Exception {
        Field sp = SPUtils.class.getDeclaredField("sp"); // SPUtils keeps the last test's preferences
        sp.setAccessible(true);
        // The field is static, so the target is null; with the field emptied SPUtils takes the
        // preferences of the current test's application.
        sp.set(null, null);
    }

    @After
    public void tearDown() {
        // The feed controller joins the list so one loop ends every screen.
        opened.add(controller);
        for (ActivityController<?> screen : opened) { // they listen on the RxBus singleton
            // feedItemsStopListeningWhenTheirScreenCloses destroys the controller itself, so
            // screens already destroyed are skipped instead of going through the lifecycle a
            // second time.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        TestLogin.logout();
    }

    @Test
    public void guestLikeOpensTheLoginSheetAndLikesNothing() throws Exception {
        // No login in this test, so the like button is expected to raise the login gate instead of
        // liking.
        View item = openFeedAtVideo1();
        MainActivity main = controller.get();
        TextView count = item.findViewById(R.id.tv_favort_count);
        String before = count.getText().toString();

        item.findViewById(R.id.favort).performClick();
        // The login sheet is recognised by its phone row.
        MainLooperWait.until(() -> inSheet(main, R.id.rl_phone) != null); // the login sheet
        assertEquals(before, count.getText().toString());
        // The server's count read as a guest (viewer 0) still equals the label shown before the
        // tap, so the tap sent nothing.
        assertEquals(before, String.valueOf(Api.getDefault(1).getVideoInfo(1, 0).toBlocking().first().data.getVideo().getFavorite_times()));
    }

    @Test
    public void feedItemsStopListeningWhenTheirScreenCloses() throws Exception {
        openFeedAtVideo1();
        assertTrue(TestBackend.busListeners("MAIN_ACTIVIT_RESULT") > 0); // each item waits for share results
        controller.pause().stop().destroy();
        // Destroying MainActivity must bring the count under that tag back to 0, so every item
        // unregisters when its screen closes.
        assertEquals(0, TestBackend.busListeners("MAIN_ACTIVIT_RESULT"));
    }

    @Test
    public void likeFromTheFeedItemCountsAndStays() throws Exception {
        // A user of this test's own, so its like starts from no like by this viewer.
        MyUserBean me = TestLogin.login("13900000101");
        View item = openFeedAtVideo1();
        ShineButton like = item.findViewById(R.id.favort);
        TextView count = item.findViewById(R.id.tv_favort_count);
        // The label holds a plain integer, used as the baseline for the +1 and back checks.
        int before = Integer.parseInt(count.getText().toString());

        like.performClick();
        // The wait is on the label; the server is then checked separately with this user's uid so
        // islike reflects this viewer.
        MainLooperWait.until(() -> count.getText().toString().equals(String.valueOf(before + 1)));
        assertTrue(like.isChecked());
        BaseVideoBean video = Api.getDefault(1).getVideoInfo(1, me.getUid()).toBlocking().first().data.getVideo();
        assertEquals(1, video.getIslike());
        assertEquals(before + 1, video.getFavorite_times());

        like.performClick(); // a second tap takes the like back
        MainLooperWait.until(() -> count.getText().toString().equals(String.valueOf(before)));
        assertFalse(like.isChecked());
        // After the undo the server reports no like for this user.
        assertEquals(0, Api.getDefault(1).getVideoInfo(1, me.getUid()).toBlocking().first().data.getVideo().getIslike());
    }

    @Test
    public void followFromTheFeedItemHidesTheIcon() throws Exception {
        MyUserBean me = TestLogin.login("13900000102");
        View item = openFeedAtVideo1();
        View follow = item.findViewById(R.id.iv_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        // The wait checks for INVISIBLE exactly, the state the item sets once the follow succeeds.
        MainLooperWait.until(() -> follow.getVisibility() == View.INVISIBLE);
        // friendship 1 in the video info seen by this user confirms the follow reached the server.
        assertEquals(1, Api.getDefault(1).getVideoInfo(1, me.getUid()).toBlocking().first().data.getVideo().getFriendship());
    }

    @Test
    public void commentFromTheFeedItemIsListedAndCounted() throws Exception {
        TestLogin.login("13900000103");
        View item = openFeedAtVideo1();
        TextView itemCount = item.findViewById(R.id.tv_comment_count);
        int before = Integer.parseInt(itemCount.getText().toString());
        MainActivity main = controller.get();
        // The comment sheet lives in MainActivity's layout, not in the item, so it and its list
        // are looked up on the activity.
        View sheet = main.findViewById(R.id.comment_layout);
        RecyclerView comments = sheet.findViewById(R.id.recyclerview);

        item.findViewById(R.id.tv_comment).performClick();
        MainLooperWait.until(() -> row(comments, R.id.tv_content, "跳得真好") != null); // seed comment 1 of video 1
        XhsEmoticonsKeyBoard keyboard = main.findViewById(R.id.ek_bar);
        // new char[51] holds 51 NUL characters; replace turns each into the same character, giving
        // 51 characters, one past the limit.
        keyboard.getEtChat().setText(new String(new char[51]).replace('\0', '好')); // over the 50 allowed
        keyboard.getBtnSend().performClick();
        // The refused send shows the comment_limit toast, and nothing is posted.
        assertEquals(main.getString(R.string.comment_limit), ShadowToast.getTextOfLatestToast());
        Thread.sleep(600); // the send button takes one tap per 500 ms (RxJava throttleFirst, on the wall clock)
        keyboard.getEtChat().setText("练得真认真");
        keyboard.getBtnSend().performClick();
        MainLooperWait.until(() -> row(comments, R.id.tv_content, "练得真认真") != null);
        // The item's count and the sheet header, formatted through comment_count, both move by
        // one.
        assertEquals(String.valueOf(before + 1), itemCount.getText().toString());
        assertEquals(main.getString(R.string.comment_count, before + 1),
                ((TextView) sheet.findViewById(R.id.tv_comment_count)).getText().toString());
        // Page 1 of the server's list starts with the new comment, the newest coming first.
        assertEquals("练得真认真", Api.getDefault(1).getCommentList(1, 1).toBlocking().first().data.get(0).getContent());
    }

    @Test
    public void shareSheetAnswersWithoutWechatAndCopiesTheLink() throws Exception {
        TestLogin.login("13900000104");
        View item = openFeedAtVideo1();
        MainActivity main = controller.get();
        View share = item.findViewById(R.id.iv_share);

        share.performClick();
        // The share sheet is a fragment of MainActivity, so inSheet finds it by its WeChat row.
        MainLooperWait.until(() -> inSheet(main, R.id.ll_wechat) != null);
        // the WeChat row does nothing until the share text (GET share/showVideo) is in; then, with no
        // WeChat on this phone, the sheet just closes and nothing is started
        MainLooperWait.until(() -> {
            // Clicking on every poll retries until the share text has arrived; the wait ends once
            // the row is gone, meaning the sheet has closed.
            View wechat = inSheet(main, R.id.ll_wechat);
            if (wechat != null) {
                wechat.performClick();
            }
            return inSheet(main, R.id.ll_wechat) == null;
        });
        // WeChat is not installed on the test device, so no activity was started.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        share.performClick();
        // The sheet closed after the WeChat tap, so it is opened again for the copy-link row.
        MainLooperWait.until(() -> inSheet(main, R.id.ll_url) != null);
        inSheet(main, R.id.ll_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the title followed directly by the share URL built on the backend
        // host.
        assertEquals("周末练舞" + TestBackend.host() + "share/video?vid=1", clipboard.getText().toString()); // title + link
        // The toast shows the same text that was copied.
        assertEquals(clipboard.getText().toString(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportFromTheShareSheetSendsTheChosenReason() throws Exception {
        TestLogin.login("13900000105");
        View item = openFeedAtVideo1();
        MainActivity main = controller.get();

        item.findViewById(R.id.iv_share).performClick();
        MainLooperWait.until(() -> inSheet(main, R.id.ll_report) != null);
        // The report row leads to the reasons sheet, whose rows carry tv_type.
        inSheet(main, R.id.ll_report).performClick();
        MainLooperWait.until(() -> inSheet(main, R.id.tv_type) != null);
        View first = inSheet(main, R.id.tv_type);
        assertEquals("色情低俗", ((TextView) first).getText().toString()); // seed: reason 3, the first for videos (type 2)
        // Choosing a reason sends the report; the wait ends on the report_success toast.
        first.performClick();
        MainLooperWait.until(() -> main.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void avatarOpensTheAuthorsProfileWhoseWorksOpenTheirVideos() throws Exception {
        TestLogin.login("13900000106");
        View item = openFeedAtVideo1();
        MainActivity main = controller.get();

        item.findViewById(R.id.iv_icon).performClick();
        // The avatar tap starts the profile at once, so the intent is read without waiting.
        Intent toProfile = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NewUserInfoActivity.class.getName(), toProfile.getComponent().getClassName());
        // USER_ID carries the author of video 1.
        assertEquals(10001, toProfile.getIntExtra("USER_ID", 0));
        NewUserInfoActivity profile = open(Robolectric.buildActivity(NewUserInfoActivity.class, toProfile));
        RecyclerView works = profile.findViewById(R.id.recyclerview);
        MainLooperWait.until(() -> row(works, R.id.tv_favort_count, null) != null); // seed: 10001's videos 5 and 1
        // Any works row with a like count will do; the title to look for is read back from the
        // intent rather than assumed.
        row(works, R.id.tv_favort_count, null).performClick();

        Intent toVideos = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(NewVideoDetailListActivity.class.getName(), toVideos.getComponent().getClassName());
        // Type 4 is the value the profile's works list sends.
        assertEquals(4, toVideos.getIntExtra("LIST_VIDEO_TYPE", 0));
        List<VideoBean> works0 = (List<VideoBean>) toVideos.getSerializableExtra("DATA_LIST");
        String title = works0.get(toVideos.getIntExtra("CURRENT_POSITION", -1)).getVideo().getTitle();
        // The list handed on starts with one of the author's own videos.
        assertEquals(10001, works0.get(0).getUser().getUid());
        NewVideoDetailListActivity videos = open(Robolectric.buildActivity(NewVideoDetailListActivity.class, toVideos));
        RecyclerView pages = videos.findViewById(R.id.recycler_view);
        // The detail screen is done once a page shows the tapped work's title.
        MainLooperWait.until(() -> row(pages, R.id.tv_sign, title) != null);
    }

    /** Starts MainActivity as WelActivity does, waits for the feed and brings video 1 (position 0) on screen. */
    private View openFeedAtVideo1() throws Exception {
        // Registers a 5000 ms duration and no preparation delay for each of the six seed video
        // URLs, so feed players can prepare any of them.
        for (int vid = 1; vid <= 6; vid++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestBackend.host() + "poq-video/video/" + vid + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // HomeFragment is added by tag after setup, so the lookup waits for it.
        MainLooperWait.until(() -> main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()) != null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        RecommendFragment feed = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof RecommendFragment) {
                feed = (RecommendFragment) f;
            }
        }
        final RecyclerView list = feed.getView().findViewById(R.id.recycler_view);
        // Both the adapter and at least one item are needed before rows can be searched.
        MainLooperWait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // the storage permission request of MainActivity's start
        }
        // Scrolls to the top so the first video's row is laid out.
        list.scrollToPosition(0);
        // A one-element array lets the lambda keep the row it found, since locals captured by a
        // lambda must be effectively final.
        final View[] found = new View[1];
        MainLooperWait.until(() -> (found[0] = row(list, R.id.tv_sign, "周末练舞")) != null);
        return found[0];
    }

    /**
     * Builds the screen through its full setup and records it so tearDown destroys it.
     */
    private <T extends Activity> T open(ActivityController<T> screen) {
        opened.add(screen);
        return screen.setup().get();
    }

    /** The view with this id in a bottom sheet now up (ShareDialog, ReportDialog), or null. */
    private static View inSheet(MainActivity main, int id) {
        // Looks at every fragment of the activity, skipping those not added or without a view; the
        // first match is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            View found = f.isAdded() && f.getView() != null ? f.getView().findViewById(id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row on screen in the list whose view of this id shows this text (any text when null), or null. */
    private static View row(ViewGroup list, int id, String text) {
        // Only children laid out now are searched, so a row scrolled off screen is not found; the
        // view with the id must be a TextView or the cast throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && (text == null || text.contentEquals(((TextView) view).getText()))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
