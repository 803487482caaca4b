/*
 * Drives the music page through Robolectric against the started test backend, reaching it two
 * ways: by tapping the single result of a music search, and by following a banner's link intent.
 * Each route builds VideoListByMusicActivity from the intent the tap produced, polls the main
 * looper until the header text has arrived, and asserts the track name and singer. The search
 * route also taps the first grid cell and checks the list type and videos handed on to the next
 * screen.
 */
package com.taldatec.poq.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.found.activity.SearchActivity;
import com.taldatec.poq.ui.main.fragment_v_1_1.FoundTab;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The music page (the track's header over the videos that use it), from a search music result or a banner link. */
@RunWith(RobolectricTestRunner.class)
public class VideoListByMusicActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void musicResultOpensMusicPage() throws Exception {
        // seed: music 4 Open Road by Trio, used by videos 4 and 5 (other tests may publish with it)
        FoundTab tab = FoundTab.open();
        // The tap returns the intent the search icon started, so the search screen is built from
        // the app's own intent rather than a hand-made one.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, tab.tap(tab.view(R.id.iv_to_search))).setup().get();
        // The list for tab index 2 is taken before the query so the wait below can poll the same
        // RecyclerView.
        RecyclerView music = FoundTab.searchList(search, 2);
        FoundTab.search(search, "open");
        ((android.support.design.widget.TabLayout) search.findViewById(R.id.tablayout)).getTabAt(2).select();
        // Polls until exactly one row is shown, so the row tapped next is the lone match for the
        // query.
        MainLooperWait.until(() -> FoundTab.items(music) == 1);

        Intent open = FoundTab.tap(search, FoundTab.row(music, 0));
        assertEquals(VideoListByMusicActivity.class.getName(), open.getComponent().getClassName());
        // The default of 0 makes a missing MUSIC_ID extra fail the check instead of passing
        // silently.
        assertEquals(4, open.getIntExtra("MUSIC_ID", 0));
        VideoListByMusicActivity page = Robolectric.buildActivity(VideoListByMusicActivity.class, open).setup().get();
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recyclerview);
        TextView name = (TextView) page.findViewById(R.id.tv_music_name);
        // Waits for both the grid and the header name, since asserting either alone could run
        // before the other is filled.
        MainLooperWait.until(() -> FoundTab.items(grid) > 0 && name.getText().length() > 0);
        assertEquals("Open Road", name.getText().toString());
        assertEquals("Trio", ((TextView) page.findViewById(R.id.tv_singer)).getText().toString());

        Intent detail = FoundTab.tap(page, FoundTab.row(grid, 0));
        // Type 3 is the value the music page puts on the list it opens; the default 0 would show a
        // missing extra.
        assertEquals(3, detail.getIntExtra("LIST_VIDEO_TYPE", 0));
        List<Integer> vids = new ArrayList<>();
        // Only the vids are collected from the serialized VideoBean list, because its order and
        // extra entries are not fixed when other tests publish with the same track.
        for (Object v : (List<?>) detail.getSerializableExtra("DATA_LIST")) {
            vids.add(((VideoBean) v).getVideo().getVid());
        }
        // containsAll lets the list hold more videos than the two from the seed.
        assertTrue(vids.containsAll(Arrays.asList(4, 5)));
    }

    @Test
    public void bannerLinkOpensMusicPage() throws Exception {
        // seed: the second banner links miaolang://app/music/1, music 1 Sunny Steps by Band A
        FoundTab tab = FoundTab.open();
        Intent link = tab.tap(tab.bannerPage(1));
        // The banner intent names no component, so the package manager resolves the activity
        // registered for its data and that class becomes the component, as the system would route
        // the tap.
        link.setClassName(tab.activity, tab.activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        VideoListByMusicActivity page = Robolectric.buildActivity(VideoListByMusicActivity.class, link).setup().get();
        TextView name = (TextView) page.findViewById(R.id.tv_music_name);
        MainLooperWait.until(() -> name.getText().length() > 0);
        assertEquals("Sunny Steps", name.getText().toString());
        assertEquals("Band A", ((TextView) page.findViewById(R.id.tv_singer)).getText().toString());
    }
}
