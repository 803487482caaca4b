/*
 * Checks how drafts of a logged-in user are shown and removed. The test saves three drafts through
 * DraftsManager the way the app saves them, opens the Mine tab, follows its draft cell into
 * DraftActivity, checks the grouping and order of the draft rows, then deletes one draft and
 * clears the rest through the confirm sheet. The helpers walk the view tree to find rows by the
 * ll_video id and read their titles. The user is logged out after each test.
 */
package com.taldatec.poq.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.draftsbean.DraftsAudioBean;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.bean.draftsbean.DraftsVideoBean;
import com.taldatec.poq.drafts.DraftsManager;
import com.taldatec.poq.ui.main.fragment_v_1_1.MineTab;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Drafts of seed user 10001: the draft cell of the works grid, DraftActivity, deleting one and clearing all. */
@RunWith(RobolectricTestRunner.class)
public class DraftTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void logout() {
        // Logging out after each test keeps the next test from starting as this user.
        TestLogin.logout();
    }

    @Test
    public void savedDraftsShowAndAreDeletedOneByOneThenAll() throws Exception {
        TestLogin.login("13800000001");
        // Two drafts share the same music and one has none; the last has a null title.
        saveDraft("海边", null);
        saveDraft("跳舞", new MusicBean(1, "阿青", "夏天", "/poq/music/1.mp3", null, null, "0", "0"));
        saveDraft(null, new MusicBean(1, "阿青", "夏天", "/poq/music/1.mp3", null, null, "0", "0"));

        MineTab tab = MineTab.show();
        // Three grid items: the draft cell and the user's two works.
        MainLooperWait.until(() -> tab.items() == 3); // the draft cell, then works 5 and 1
        // Lets the grid lay out its holders so the one at position 2 can be found.
        ShadowLooper.idleMainLooper();
        // Position 2 is the cell that opens DraftActivity, as the assertion below confirms.
        tab.grid().findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = Shadows.shadowOf(tab.activity).getNextStartedActivity();
        assertEquals(DraftActivity.class.getName(), intent.getComponent().getClassName());

        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class, intent).setup().get();
        RecyclerView groups = (RecyclerView) drafts.findViewById(R.id.recyclerview);
        // The drafts are loaded after the activity is set up, so the rows are polled until all
        // three appear.
        MainLooperWait.until(() -> titles(groups).size() == 3);
        // the music group (latest first) before the draft without music; an empty title shows as such
        assertEquals("夏天", ((TextView) groups.findViewById(R.id.tv_music_name)).getText().toString());
        // Saved last, the null-title draft comes first in the music group and shows the text for
        // an empty title; 海边 has no music and comes last.
        assertEquals(listOf("分享一个视频", "跳舞", "海边"), titles(groups));

        row(groups, "跳舞").findViewById(R.id.tv_del).performClick();
        // Deleting only happens once the confirm sheet is accepted.
        confirm(drafts);
        MainLooperWait.until(() -> titles(groups).size() == 2);
        assertEquals(listOf("分享一个视频", "海边"), titles(groups));

        drafts.findViewById(R.id.tv_right).performClick(); // clear all
        confirm(drafts);
        // Clearing everything finishes DraftActivity, so waiting for that shows the clear is done.
        MainLooperWait.until(drafts::isFinishing);
        assertTrue(DraftsManager.getInstance(RuntimeEnvironment.getApplication()).getDraftsForCurrentUser().isEmpty());
    }

    /** A draft saved the way GlSendVideoPresenter.saveDrafts saves one. */
    private static void saveDraft(String title, MusicBean music) {
        DraftsBean draft = new DraftsBean();
        // Needs a logged-in user, since the draft is tied to the current uid.
        draft.setUid(AppApplication.getCurrentUser().getUid());
        DraftsAudioBean audio = new DraftsAudioBean();
        audio.path = "/sdcard/poq/audio.aac";
        draft.setAudioBean(audio);
        draft.setVideos(new ArrayList<DraftsVideoBean>());
        draft.setMusicBean(music);
        draft.setFirstBitmap("/sdcard/poq/cover.png");
        draft.setTitle(title);
        // Saved for the current user, which is what getDraftsForCurrentUser reads back.
        DraftsManager.getInstance(RuntimeEnvironment.getApplication()).save(draft);
    }

    private static void confirm(DraftActivity drafts) {
        // Runs pending main-looper work so the sheet is added before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) drafts.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** The titles of the draft rows, group by group. */
    private static List<String> titles(ViewGroup list) {
        List<String> titles = new ArrayList<>();
        // Rows come in view-tree order, which is the order the groups draw them.
        for (View row : rows(list, new ArrayList<View>())) {
            titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static View row(ViewGroup list, String title) {
        for (View row : rows(list, new ArrayList<View>())) {
            if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                return row;
            }
        }
        // Fails with the missing title instead of returning null.
        throw new AssertionError("no draft " + title);
    }

    /**
     * Goes depth first, adding every view with id ll_video to the shared list and not looking
     * inside a matched row; other view groups are searched the same way.
     */
    private static List<View> rows(ViewGroup parent, List<View> rows) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getId() == R.id.ll_video) {
                rows.add(child);
            } else if (child instanceof ViewGroup) {
                rows((ViewGroup) child, rows);
            }
        }
        return rows;
    }

    private static List<String> listOf(String... titles) {
        // Arrays.asList compares equal, element by element, to the ArrayList that titles returns.
        return Arrays.asList(titles);
    }
}
