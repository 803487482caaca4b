package com.taldatec.poq.ui.main.activity_v_1_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.main.fragment_v_1_1.FoundTab;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A category of the Discover tab opens its page: the category's videos, hottest or newest by tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoListByTypeActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void categoryOpensItsVideosByTab() throws Exception {
        // seed: the category 萌宠 (id 3) holds video 3 (2 likes, the most) and video 6 (newer); other tests may publish into it
        FoundTab tab = FoundTab.open();
        Intent open = tab.tap(tab.category("萌宠"));
        assertEquals(VideoListByTypeActivity.class.getName(), open.getComponent().getClassName());
        VideoListByTypeActivity page = Robolectric.buildActivity(VideoListByTypeActivity.class, open).setup().get();
        assertEquals("萌宠", ((TextView) page.findViewById(R.id.tv_type_name)).getText().toString());
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recycler_view);
        MainLooperWait.until(() -> FoundTab.items(grid) > 0);
        List<Integer> hottest = vids(page, grid, 7);
        assertEquals(3, (int) hottest.get(0));
        assertTrue(hottest.contains(6));

        // the second tab lists the same videos, the newest (highest vid) first
        page.findViewById(R.id.rb2).performClick();
        MainLooperWait.until(() -> newestFirst(vids(page, grid, 8)));
        List<Integer> newest = vids(page, grid, 8);
        assertTrue(newest.containsAll(hottest) && hottest.containsAll(newest));
    }

    private static boolean newestFirst(List<Integer> vids) {
        List<Integer> descending = new ArrayList<>(vids);
        descending.sort(Collections.reverseOrder());
        return descending.equals(vids);
    }

    /** The vids of the grid, as a tap on its first cell hands them to the detail list (with the list type expected). */
    static List<Integer> vids(android.app.Activity page, RecyclerView grid, int listType) {
        Intent detail = FoundTab.tap(page, FoundTab.row(grid, 0));
        assertEquals(listType, detail.getIntExtra("LIST_VIDEO_TYPE", 0));
        List<Integer> vids = new ArrayList<>();
        for (Object v : (List<?>) detail.getSerializableExtra("DATA_LIST")) {
            vids.add(((VideoBean) v).getVideo().getVid());
        }
        return vids;
    }
}
