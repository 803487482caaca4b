package com.taldatec.poq.ui.found.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.activity.NewVideoDetailListActivity;
import com.taldatec.poq.ui.main.fragment_v_1_1.FoundTab;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A topic row of the Discover tab opens the topic page: the topic's header over a 3-column grid of its videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoListByTopicActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void topicRowOpensTopicPage() throws Exception {
        // seed: topic 3 我家猫咪 (晒出你的主子) by Momo, with videos 3 and 6
        FoundTab tab = FoundTab.open();
        Intent open = tab.tap(tab.topicRow("我家猫咪").findViewById(R.id.rl_topic_title));
        assertEquals(VideoListByTopicActivity.class.getName(), open.getComponent().getClassName());
        VideoListByTopicActivity page = Robolectric.buildActivity(VideoListByTopicActivity.class, open).setup().get();
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recyclerview);
        MainLooperWait.until(() -> FoundTab.items(grid) > 0);
        assertEquals("@Momo", ((TextView) page.findViewById(R.id.tv_author_name)).getText().toString());
        assertEquals("晒出你的主子", ((TextView) page.findViewById(R.id.tv_topic_content)).getText().toString());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // the newest video first; a tap opens the detail list on the topic's videos
        Intent detail = FoundTab.tap(page, FoundTab.row(grid, 0));
        assertEquals(NewVideoDetailListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("LIST_VIDEO_TYPE", 0));
        List<Integer> vids = new ArrayList<>();
        for (Object v : (List<?>) detail.getSerializableExtra("DATA_LIST")) {
            vids.add(((VideoBean) v).getVideo().getVid());
        }
        assertEquals("[6, 3]", vids.subList(vids.size() - 2, vids.size()).toString()); // after any video published into it since
    }

    @Test
    public void topicLinkWithoutANumericIdStillOpensThePage() throws Exception {
        // the exported link with no id or a non-numeric one crashed onCreate
        for (String link : new String[]{"miaolang://app/topic", "miaolang://app/topic/abc"}) {
            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            VideoListByTopicActivity page = Robolectric.buildActivity(VideoListByTopicActivity.class, open).setup().get();
            assertFalse(link, page.isFinishing());
        }
    }
}
