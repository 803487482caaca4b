/*
 * Robolectric tests of the Mine tab for one seeded account. Each test signs in through
 * MineTab.open with a phone number and reads the header texts. It then taps a header count or the
 * friend entry and builds the activity named by the next started intent, so it can read that
 * activity's list. List contents arrive after the calls return, so the list reads wait with
 * MainLooperWait.until on a row count, a non-empty text or a visibility. The backend starts once
 * for the class.
 */
package com.taldatec.poq.ui.main.fragment_v_1_1;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.ui.main.activity.FansAndFocusActivity;
import com.taldatec.poq.ui.main.activity.FriendListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

/**
 * The Mine tab of seed user 10001 (阿青): works 1 and 5, likes 2, 3 and 4, follows 10002 and 10003,
 * followed by 10002, 10003 and 10004 (friends: 10002, 10003); other tests leave these alone.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMineFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void logout() {
        // Runs after every test, so each test starts signed out before its own MineTab.open with
        // its own phone number.
        TestLogin.logout();
    }

    @Test
    public void mineTabShowsOwnProfileWorksAndLikes() throws Exception {
        MineTab tab = MineTab.open("13800000001");
        assertEquals("阿青", tab.text(R.id.tv_username));
        assertEquals("ID: 10001", tab.text(R.id.tv_id));
        assertEquals("爱跳舞", tab.text(R.id.tv_author_sign));
        // The works list fills later; the tab label is checked only once the two seeded works (1
        // and 5) are shown.
        MainLooperWait.until(() -> tab.items() == 2);
        assertEquals("作品 2", tab.text(R.id.rb1));

        // The likes tab then shows 3 rows, the seeded likes 2, 3 and 4, and its label carries the
        // same count.
        tab.view(R.id.rb2).performClick();
        MainLooperWait.until(() -> tab.items() == 3);
        assertEquals("喜欢 3", tab.text(R.id.rb2));
    }

    @Test
    public void followFansAndFriendListsOpenFromTheHeader() throws Exception {
        MineTab tab = MineTab.open("13800000001");
        // the latest follow first
        assertEquals(Arrays.asList("@Momo", "@大壮"), list(tab, R.id.layout_focus, "我的关注", "关注了2人"));
        // Fans 10002, 10003 and 10004 give three names; list also checks the screen title and the
        // count line before reading them.
        assertEquals(Arrays.asList("@旅行的鱼", "@Momo", "@大壮"), list(tab, R.id.layout_fans, "我的粉丝", "3位粉丝"));

        tab.view(R.id.fl_friend).performClick();
        // The tap only records an intent under Robolectric; the test checks it targets
        // FriendListActivity, then builds that activity from the same intent so it gets the extras
        // the tab put in.
        Intent intent = Shadows.shadowOf(tab.activity).getNextStartedActivity();
        assertEquals(FriendListActivity.class.getName(), intent.getComponent().getClassName());
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) friends.findViewById(R.id.recycleView);
        // Friends are the mutual follows 10002 and 10003, so two rows are waited for before their
        // names are compared.
        MainLooperWait.until(() -> MineTab.rowTexts(rows, R.id.tv_name).size() == 2);
        assertEquals(Arrays.asList("@Momo", "@大壮"), MineTab.rowTexts(rows, R.id.tv_name));
    }

    @Test
    public void emptyListsShowTheirTips() throws Exception {
        MineTab tab = MineTab.open("13800000072"); // a new user of this test: no follows, no fans
        tab.view(R.id.layout_fans).performClick();
        FansAndFocusActivity fans = Robolectric.buildActivity(FansAndFocusActivity.class,
                Shadows.shadowOf(tab.activity).getNextStartedActivity()).setup().get();
        // With no fans the screen shows rl_empty with its tip and hides the count line instead of
        // filling the list.
        MainLooperWait.until(() -> fans.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals("你还没有粉丝", ((TextView) fans.findViewById(R.id.tv_tip1)).getText().toString());
        assertEquals(View.GONE, fans.findViewById(R.id.tv_count).getVisibility());

        tab.view(R.id.fl_friend).performClick();
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class,
                Shadows.shadowOf(tab.activity).getNextStartedActivity()).setup().get();
        // The friend list uses its own empty view, tv_empty, and the test only waits for it to
        // become visible.
        MainLooperWait.until(() -> friends.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    /** Taps a count in the header and reads the list FansAndFocusActivity shows: its title, count line and names. */
    private List<String> list(MineTab tab, int countView, String title, String countLine) throws Exception {
        tab.view(countView).performClick();
        Intent intent = Shadows.shadowOf(tab.activity).getNextStartedActivity();
        FansAndFocusActivity screen = Robolectric.buildActivity(FansAndFocusActivity.class, intent).setup().get();
        TextView count = (TextView) screen.findViewById(R.id.tv_count);
        // The count line stays empty until the list loads, so its first non-empty text marks the
        // load as done before the title and rows are read.
        MainLooperWait.until(() -> count.getText().length() > 0);
        assertEquals(countLine, count.getText().toString());
        assertEquals(title, ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        return MineTab.rowTexts((RecyclerView) screen.findViewById(R.id.recyclerview), R.id.tv_name);
    }
}
