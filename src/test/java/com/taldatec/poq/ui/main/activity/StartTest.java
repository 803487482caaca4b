/*
 * Robolectric tests of app start-up, run against the local test backend. WelActivity is built
 * directly and either counts down or is skipped. The intent it records is passed on to build
 * MainActivity. One test checks the home tab's recommended feed row by row against the same page
 * fetched from the API. The others check the splash banner's link, the bundled image when the
 * backend is down, and the login sheet a guest gets. nextScreen reads and checks each recorded
 * intent, and loginSheet finds the shown dialog after the looper is idled.
 */
package com.taldatec.poq.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaydenxiao.common.bottomdialog.BottomDialog;
import com.jaydenxiao.common.webview.BrowserLayout;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.fragment.RecommendFragment;
import com.taldatec.poq.ui.main.fragment.HomeFragment;
import com.taldatec.poq.ui.main.fragment.MessageFragment;
import com.taldatec.poq.ui.main.fragment_v_1_1.NewMineFragment;
import com.taldatec.poq.ui.webview.WebActiviy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: the launcher WelActivity (splash banner or bundled image, skip countdown) opens
 * MainActivity, whose home tab shows the recommended feed; messages, mine and publish ask a guest
 * to log in. Seed: the splash banner (set/peacock) links to the stand-in's agreement.html; no
 * video is pinned (stick), so the feed shows the first half of the first page at once and the rest from its row 8.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class. withoutBannerTheBundledSplashShows stops it and starts it
        // again in its finally block.
        TestBackend.start();
    }

    @Test
    public void startReachesMainWithRecommendedFeed() throws Exception {
        WelActivity splash = Robolectric.buildActivity(WelActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the 2 s countdown runs out
        assertTrue(splash.isFinishing());
        // MainActivity is built from the intent the splash recorded, so it starts the way the
        // splash started it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextScreen(splash, MainActivity.class)).setup().get();

        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        assertTrue(home.isVisible());
        RecommendFragment recommend = null;
        // Takes the RecommendFragment among the home tab's child fragments. If there is none,
        // recommend stays null and the next line throws.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof RecommendFragment) {
                recommend = (RecommendFragment) f;
            }
        }
        RecyclerView feed = (RecyclerView) recommend.getView().findViewById(R.id.recycler_view);
        MainLooperWait.until(() -> feed.getAdapter().getItemCount() > 4); // items besides the IRecyclerView's 4 wrapper rows

        // Fetches the same first page the feed loaded, for the current user, to compare titles.
        List<VideoBean> served = Api.getDefault(1).getRecommendVideoList(AppApplication.getCurrentUser().getHello_id(), 1)
                .toBlocking().first().data;
        assertEquals(20, served.size()); // the seed holds more than a page of 20
        // With a page of 20, the adapter holds 10 items plus the 4 wrapper rows at first.
        assertEquals(served.size() / 2, feed.getAdapter().getItemCount() - 4);
        for (int i = 0; i < served.size(); i++) { // row 8 brings in the held-back half
            // Item i sits at adapter position i + 2, after the two leading wrapper rows.
            feed.scrollToPosition(i + 2);
            // Re-measuring with the feed's own size binds the rows at the new scroll position, so
            // the holder below is not null.
            feed.measure(View.MeasureSpec.makeMeasureSpec(feed.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(feed.getHeight(), View.MeasureSpec.EXACTLY));
            feed.layout(feed.getLeft(), feed.getTop(), feed.getRight(), feed.getBottom());
            TextView title = (TextView) feed.findViewHolderForAdapterPosition(i + 2).itemView.findViewById(R.id.tv_sign);
            assertEquals(served.get(i).getVideo().getTitle(), title.getText().toString());
        }
    }

    @Test
    public void skipOpensMainAtOnceAndOnlyOnce() {
        ActivityController<WelActivity> controller = Robolectric.buildActivity(WelActivity.class).setup();
        WelActivity splash = controller.get();
        // Tapping the countdown text skips the wait and starts MainActivity at once.
        splash.findViewById(R.id.tv_count_down).performClick();
        assertNotNull(nextScreen(splash, MainActivity.class));
        assertTrue(splash.isFinishing());

        controller.pause().stop().destroy(); // as Android ends a finished activity
        // Three seconds is past the 2 s countdown. An empty queue then shows that the timer did
        // not start MainActivity a second time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void webBannerTapOpensItsPage() throws Exception {
        WelActivity splash = Robolectric.buildActivity(WelActivity.class).setup().get();
        ImageView banner = (ImageView) splash.findViewById(R.id.open_iv);
        // A tap before the banner has arrived does nothing; tap until it leaves the splash (the
        // countdown runs on wall-clock time, so waiting for the picture first could outlast it).
        MainLooperWait.until(() -> {
            // Tapped on every poll, because a tap before the banner has loaded does nothing.
            banner.performClick();
            return splash.isFinishing();
        });
        Intent web = nextScreen(splash, WebActiviy.class);
        String page = TestBackend.host() + "agreement.html";
        // The banner passes its link to WebActiviy in the WEB_URL extra.
        assertEquals(page, web.getStringExtra("WEB_URL"));
        MainLooperWait.until(() -> banner.getDrawable() != null);
        // A drawable not created from R.mipmap.splash shows that the backend's banner picture was
        // loaded.
        assertFalse(Shadows.shadowOf(banner.getDrawable()).getCreatedFromResId() == R.mipmap.splash); // the banner's picture

        WebActiviy screen = Robolectric.buildActivity(WebActiviy.class, web).setup().get();
        BrowserLayout browser = (BrowserLayout) screen.findViewById(R.id.common_web_browser_layout);
        // WebActiviy loads the URL it was given into its WebView.
        assertEquals(page, Shadows.shadowOf(browser.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void withoutBannerTheBundledSplashShows() throws Exception {
        // With the backend down, the banner request cannot succeed, so the splash must fall back
        // to its bundled image.
        TestBackend.stop();
        try {
            WelActivity splash = Robolectric.buildActivity(WelActivity.class).setup().get();
            ImageView banner = (ImageView) splash.findViewById(R.id.open_iv);
            MainLooperWait.until(() -> banner.getDrawable() != null);
            assertEquals(R.mipmap.splash, Shadows.shadowOf(banner.getDrawable()).getCreatedFromResId());
        } finally {
            // Restarted in finally so that later tests have the backend even if an assertion here
            // fails.
            TestBackend.start();
        }
    }

    @Test
    public void messageMineAndPublishAskGuestToLogIn() throws Exception {
        WelActivity splash = Robolectric.buildActivity(WelActivity.class).setup().get();
        // Skipping the splash lets the test reach MainActivity as a guest, with no login made.
        splash.findViewById(R.id.tv_count_down).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextScreen(splash, MainActivity.class)).setup().get();

        main.findViewById(R.id.fragment_main_bottom_msg).performClick();
        cancel(loginSheet(main));
        main.findViewById(R.id.fragment_main_bottom_mine).performClick();
        cancel(loginSheet(main));
        // Neither tab's fragment was ever added, because the login sheet showed instead.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()));
        assertNull(main.getSupportFragmentManager().findFragmentByTag(NewMineFragment.class.getName()));
        // Cancelling leaves the home tab checked.
        assertTrue(((RadioButton) main.findViewById(R.id.fragment_main_bottom_home)).isChecked());

        // iv_circle is the publish button; as a guest it also brings up the login sheet, which
        // loginSheet fails on if it is missing.
        main.findViewById(R.id.iv_circle).performClick();
        loginSheet(main);
    }

    private static Intent nextScreen(android.app.Activity from, Class<?> screen) {
        // Takes the next recorded intent and checks which activity it targets before returning it
        // for building.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The LoginDialog sheet on screen: a BottomDialog holding the phone-login row. */
    private static Dialog loginSheet(MainActivity main) {
        // Idles the main looper so that the dialog fragment is added and shown before the
        // fragments are searched.
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomDialog && ((BottomDialog) f).getDialog() != null) {
                Dialog d = ((BottomDialog) f).getDialog();
                // The phone-login row tells the login sheet apart from any other BottomDialog that
                // is showing.
                if (d.isShowing() && d.findViewById(R.id.rl_phone) != null) {
                    return d;
                }
            }
        }
        // Reached when no shown dialog has the phone row, which fails the test.
        throw new AssertionError("no login sheet shown");
    }

    private static void cancel(Dialog loginSheet) {
        loginSheet.findViewById(R.id.tv_cancel).performClick();
        // The dismiss is idled through, so that isShowing reflects the cancel.
        ShadowLooper.idleMainLooper();
        assertFalse(loginSheet.isShowing());
    }
}
