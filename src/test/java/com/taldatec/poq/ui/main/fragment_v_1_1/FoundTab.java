package com.taldatec.poq.ui.main.fragment_v_1_1;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.ui.main.activity.WelActivity;
import com.youth.banner.Banner;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Opens the app at WelActivity, lets the splash count down into MainActivity and taps the Discover tab;
 * waits until the banner, the category row and the topic list are in. Also small steps the Discover
 * tests share: tapping a view and opening the screen it started, and reaching a row of an IRecyclerView.
 */
public final class FoundTab {
    public final ActivityController<MainActivity> screen;
    public final MainActivity activity;

    private FoundTab(ActivityController<MainActivity> screen) {
        this.screen = screen;
        this.activity = screen.get();
    }

    public static FoundTab open() throws Exception {
        TestBackend.start();
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent main = Shadows.shadowOf(wel).getNextStartedActivity();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main).setup();
        screen.get().findViewById(R.id.fragment_main_bottom_found).performClick();
        FoundTab tab = new FoundTab(screen);
        MainLooperWait.until(() -> tab.fragment() != null && tab.bannerPages().getAdapter() != null
                && tab.categories().getAdapter().getItemCount() > 0 && items(tab.topics()) > 0);
        frame();
        return tab;
    }

    public NewFoundFragment fragment() {
        return (NewFoundFragment) activity.getSupportFragmentManager().findFragmentByTag(NewFoundFragment.class.getName());
    }

    public View view(int id) {
        return fragment().getView().findViewById(id);
    }

    /** The banner stand-in's pager (its first child). */
    public ViewPager bannerPages() {
        return (ViewPager) ((ViewGroup) view(R.id.main_banner)).getChildAt(0);
    }

    /** The banner page at position, brought on screen as a swipe would. */
    public View bannerPage(int position) {
        ((Banner) view(R.id.main_banner)).stopAutoPlay(); // as a finger on the banner holds it
        ViewPager pager = bannerPages();
        pager.setCurrentItem(position, false);
        frame();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner page " + position);
    }

    public RecyclerView categories() {
        return (RecyclerView) view(R.id.rv_category);
    }

    /** The category tile named name. */
    public View category(String name) {
        for (int i = 0; i < categories().getChildCount(); i++) {
            View tile = categories().getChildAt(i);
            if (name.equals(((TextView) tile.findViewById(R.id.tv_item_category)).getText().toString())) {
                return tile;
            }
        }
        throw new AssertionError("no category " + name);
    }

    public RecyclerView topics() {
        return (RecyclerView) view(R.id.recycler_view);
    }

    /** The topic row whose name is shown as name. */
    public View topicRow(String name) {
        for (int i = 0; i < items(topics()); i++) {
            View row = row(topics(), i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_topic_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no topic row " + name);
    }

    /** The result list of a SearchActivity tab (0 users, 1 challenges, 2 music). */
    public static RecyclerView searchList(FragmentActivity search, int tab) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("SEARCH_TAB", -1) == tab && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no search tab " + tab);
    }

    /** Types a keyword into the search screen's box and presses the keyboard's search key. */
    public static void search(FragmentActivity search, String keyword) {
        EditText box = (EditText) search.findViewById(R.id.iv_to_search);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Items of an IRecyclerView, without its two header rows and two footer rows. */
    public static int items(RecyclerView list) {
        return list.getAdapter().getItemCount() - 4;
    }

    /** The view of item i of an IRecyclerView, scrolled into view. */
    public static View row(RecyclerView list, int i) {
        list.scrollToPosition(i + 2);
        frame();
        return list.findViewHolderForAdapterPosition(i + 2).itemView;
    }

    /** Taps a view of the screen and returns the intent of the screen it started. */
    public static Intent tap(Activity screen, View v) {
        v.performClick();
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    public Intent tap(View v) {
        return tap(activity, v);
    }

    /** Lets a frame pass, so that views requested to lay out are laid out. */
    public static void frame() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
