package com.taldatec.poq.ui.main.activity_v_1_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jaydenxiao.common.baserx.RxBus;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.eventbus.CommentSuccessBean;
import com.taldatec.poq.bean.eventbus.FavortEventBean;
import com.taldatec.poq.ui.main.fragment_v_1_1.FoundTab;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The ranking screens: hot videos (first category tile) and hot users (title icon) from the Discover tab, a category's talents from its page. */
@RunWith(RobolectricTestRunner.class)
public class TopTenActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void firstCategoryOpensHotVideos() throws Exception {
        // seed: the first category is the hot entry 热门
        FoundTab tab = FoundTab.open();
        Intent open = tab.tap(tab.categories().getChildAt(0));
        assertEquals(TopTenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("TOP_TEN_TYPE", 0));
        TopTenActivity page = Robolectric.buildActivity(TopTenActivity.class, open).setup().get();
        assertEquals("热门视频", ((TextView) page.findViewById(R.id.tv_hot_user)).getText().toString());
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recycler_view);
        MainLooperWait.until(() -> FoundTab.items(grid) > 0);

        // every seed video (6), the most liked first
        Intent detail = FoundTab.tap(page, FoundTab.row(grid, 0));
        assertEquals(6, detail.getIntExtra("LIST_VIDEO_TYPE", 0));
        List<?> videos = (List<?>) detail.getSerializableExtra("DATA_LIST");
        assertTrue(videos.size() >= 6);
        for (int i = 1; i < videos.size(); i++) {
            assertTrue(likes(videos.get(i - 1)) >= likes(videos.get(i)));
        }
    }

    @Test
    public void titleIconOpensHotUsers() throws Exception {
        // seed: users 10001-10004 (the system user 88888888 is left out; sign-ins may add users); 阿青 (10001) has the most likes on her videos (4)
        FoundTab tab = FoundTab.open();
        Intent open = tab.tap(tab.view(R.id.hot_user));
        assertEquals(1, open.getIntExtra("TOP_TEN_TYPE", 0));
        TopTenActivity page = Robolectric.buildActivity(TopTenActivity.class, open).setup().get();
        assertEquals("热门用户", ((TextView) page.findViewById(R.id.tv_hot_user)).getText().toString());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        MainLooperWait.until(() -> FoundTab.items(list) > 0);
        assertTrue(FoundTab.items(list) >= 4);
        android.view.View first = FoundTab.row(list, 0);
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("@阿青", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void categoryPageOpensItsTalents() throws Exception {
        // seed: in the category 萌宠 only Momo (10003) has videos
        FoundTab tab = FoundTab.open();
        VideoListByTypeActivity category = Robolectric.buildActivity(VideoListByTypeActivity.class,
                tab.tap(tab.category("萌宠"))).setup().get();
        Intent open = FoundTab.tap(category, category.findViewById(R.id.fl));
        assertEquals(3, open.getIntExtra("TOP_TEN_TYPE", 0));
        TopTenActivity page = Robolectric.buildActivity(TopTenActivity.class, open).setup().get();
        assertEquals("萌宠达人", ((TextView) page.findViewById(R.id.tv_hot_user)).getText().toString());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        MainLooperWait.until(() -> FoundTab.items(list) > 0);
        assertEquals(1, FoundTab.items(list));
        assertEquals("@Momo", ((TextView) FoundTab.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void likeAndCommentEventsOfALongerListLeaveTheLaterOnesApplied() throws Exception {
        // another screen's list posts position 99, past this grid: the throw ended the listening, so later events were lost
        FoundTab tab = FoundTab.open();
        TopTenActivity page = Robolectric.buildActivity(TopTenActivity.class, tab.tap(tab.categories().getChildAt(0))).setup().get();
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recycler_view);
        MainLooperWait.until(() -> FoundTab.items(grid) > 0);
        int vid = first(FoundTab.tap(page, FoundTab.row(grid, 0))).getVid();

        RxBus.getInstance().post("FAVORT_POSITION", new FavortEventBean(99, 1, 1, vid)); // as NewVideoViewHolder posts a like
        RxBus.getInstance().post("COMMENT_SUCCESS", new CommentSuccessBean(vid, 99, 1)); // as NewVideoDetailListActivity posts a comment
        RxBus.getInstance().post("FAVORT_POSITION", new FavortEventBean(0, 100, 1, vid));
        RxBus.getInstance().post("COMMENT_SUCCESS", new CommentSuccessBean(vid, 0, 50));
        ShadowLooper.idleMainLooper(); // RxBus events reach the screens on the main looper
        BaseVideoBean shown = first(FoundTab.tap(page, FoundTab.row(grid, 0)));
        assertEquals(1, shown.getIslike());
        assertEquals(100, shown.getFavorite_times());
        assertEquals(50, shown.getComments());
    }

    /** The first video of the list a grid tap hands to the detail screen. */
    private static BaseVideoBean first(Intent detail) {
        return ((VideoBean) ((List<?>) detail.getSerializableExtra("DATA_LIST")).get(0)).getVideo();
    }

    private static int likes(Object video) {
        return ((VideoBean) video).getVideo().getFavorite_times();
    }
}
