package com.taldatec.poq.ui.found.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.ui.main.fragment_v_1_1.FoundTab;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The search box of the Discover tab opens the search screen: users, challenges and music, each listed by keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static SearchActivity openSearch() throws Exception {
        FoundTab tab = FoundTab.open();
        Intent open = tab.tap(tab.view(R.id.iv_to_search));
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, open).setup().get();
    }

    @Test
    public void searchBoxListsUsersByKeyword() throws Exception {
        // seed: users 10001-10004 (the system user 88888888 is not listed; sign-ins may add users); only 10003 is called Momo
        SearchActivity search = openSearch();
        TabLayout tabs = (TabLayout) search.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("音乐", tabs.getTabAt(2).getText().toString());
        RecyclerView users = FoundTab.searchList(search, 0);
        MainLooperWait.until(() -> FoundTab.items(users) >= 4);

        FoundTab.search(search, "momo");
        MainLooperWait.until(() -> FoundTab.items(users) == 1);
        assertEquals("Momo", ((TextView) FoundTab.row(users, 0).findViewById(R.id.tv_name)).getText().toString());

        // emptying the box brings the default list back
        ((EditText) search.findViewById(R.id.iv_to_search)).setText("");
        MainLooperWait.until(() -> FoundTab.items(users) >= 4);
    }

    @Test
    public void anAnswerStillOutForTheKeywordBeforeIsDropped() throws Exception {
        SearchActivity search = openSearch();
        RecyclerView users = FoundTab.searchList(search, 0);
        MainLooperWait.until(() -> FoundTab.items(users) >= 4);
        List<TestScheduler> requests = new ArrayList<>(); // each request's network step, held until let go
        RxJavaHooks.setOnIOScheduler(io -> {
            TestScheduler held = new TestScheduler();
            requests.add(held);
            return held;
        });
        try {
            FoundTab.search(search, "momo");
            ShadowLooper.idleMainLooper();
            FoundTab.search(search, "no user is called this");
            ShadowLooper.idleMainLooper();
        } finally {
            RxJavaHooks.reset();
        }
        for (int i = requests.size() - 1; i >= 0; i--) { // the answers come back newest first
            requests.get(i).triggerActions();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, FoundTab.items(users)); // the late answer for momo does not replace them
    }

    @Test
    public void challengeTabListsOnlyExistingTopics() throws Exception {
        // seed: topics 一起跳舞, 每日健身, 我家猫咪 (other tests may add some); for a keyword that names no topic
        // the backend also offers to create it (is_exist 0)
        SearchActivity search = openSearch();
        TabLayout tabs = (TabLayout) search.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        RecyclerView topics = FoundTab.searchList(search, 1);
        MainLooperWait.until(() -> FoundTab.items(topics) >= 3);

        FoundTab.search(search, "猫咪");
        MainLooperWait.until(() -> FoundTab.items(topics) == 1);
        assertEquals("#我家猫咪", ((TextView) FoundTab.row(topics, 0).findViewById(R.id.tv_name)).getText().toString());
    }
}
