/*
 * Checks the home screen's third tab for a guest: MainActivity starts without a login, the tab is
 * tapped, and the test waits for LatestFragment's grid to show a video cell. Tapping that cell
 * must start NewVideoDetailListActivity with list type 1 and a DATA_LIST whose first video is the
 * first one the API returns for the newest list. The detail screen is then built from that intent
 * and polled until a page shows the title at CURRENT_POSITION. Controllers built here are
 * collected in a list and torn down after each test.
 */
package com.taldatec.poq.ui.home.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.activity.NewVideoDetailListActivity;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.ui.main.fragment.HomeFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The home screen's Latest tab: a grid of the newest videos (GET user/newest); a cell opens them full screen. */
@RunWith(RobolectricTestRunner.class)
public class LatestFragmentTest {

    /**
     * Every controller built in a test goes here so close() can destroy it; screens left alive
     * would keep their bus subscriptions into the next test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        // Runs pause, stop and destroy in order so each screen goes through its teardown
        // callbacks.
        for (ActivityController<?> screen : opened) { // they listen on the RxBus singleton
            screen.pause().stop().destroy();
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void latestTabListsTheNewestVideosAndOpensOne() throws Exception {
        // no login: the Latest tab is open to guests; reads only (seed videos 1-6, newest first)
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class);
        opened.add(start);
        MainActivity main = start.setup().get();
        // HomeFragment is found by tag only once its transaction has run, so the test waits for it
        // before reading its views.
        MainLooperWait.until(() -> main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()) != null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        TabLayout tabs = home.getView().findViewById(R.id.tablayout);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        LatestFragment latest = null;
        // The last LatestFragment among the child fragments is kept; if none is found the next
        // line throws NullPointerException.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof LatestFragment) {
                latest = (LatestFragment) f;
            }
        }
        RecyclerView grid = latest.getView().findViewById(R.id.recycler_view);
        // cell() counts a child only when it has a like_time view, so rows without one do not end
        // the wait.
        MainLooperWait.until(() -> cell(grid) != null);
        // Drains every start queued so far, so the next getNextStartedActivity after the tap
        // returns the tap's own intent.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // the storage permission request of MainActivity's start
        }
        cell(grid).performClick();

        Intent toVideos = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NewVideoDetailListActivity.class.getName(), toVideos.getComponent().getClassName());
        // Type 1 is what the Latest grid sends; the default 0 would show a missing extra.
        assertEquals(1, toVideos.getIntExtra("LIST_VIDEO_TYPE", 0));
        List<VideoBean> shown = (List<VideoBean>) toVideos.getSerializableExtra("DATA_LIST");
        // The expected first vid is read straight from the API (page 0, viewer 0) with a blocking
        // call, so the check does not hard-code the seed's order.
        assertEquals(Api.getDefault(1).getLatestVideoList(0, 0).toBlocking().first().data.get(0).getVideo().getVid(),
                shown.get(0).getVideo().getVid());
        // CURRENT_POSITION defaults to -1 so a missing extra throws instead of quietly picking the
        // first video.
        String title = shown.get(toVideos.getIntExtra("CURRENT_POSITION", -1)).getVideo().getTitle();
        for (VideoBean v : shown) {
            // ShadowMediaPlayer only prepares sources it has media info for; each video in the
            // list gets a 5000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(v.getVideo().getPlay_url()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        ActivityController<NewVideoDetailListActivity> detail = Robolectric.buildActivity(NewVideoDetailListActivity.class, toVideos);
        opened.add(detail);
        NewVideoDetailListActivity videos = detail.setup().get();
        RecyclerView pages = videos.findViewById(R.id.recycler_view);
        // Scans the pages on screen for a tv_sign showing the tapped video's title; contentEquals
        // compares against the CharSequence without converting it.
        MainLooperWait.until(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                TextView sign = pages.getChildAt(i).findViewById(R.id.tv_sign);
                if (sign != null && title.contentEquals(sign.getText())) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Returns the first on-screen child that has a like_time view, or null while none is laid out.
     */
    private static View cell(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.like_time) != null) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }
}
