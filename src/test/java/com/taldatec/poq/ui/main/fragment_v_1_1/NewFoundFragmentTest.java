package com.taldatec.poq.ui.main.fragment_v_1_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.ui.found.activity.VideoListByTopicActivity;
import com.taldatec.poq.ui.home.activity.VideoListByMusicActivity;
import com.taldatec.poq.ui.webview.WebActiviy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Discover tab: what it shows from the backend, and where its banner leads. */
@RunWith(RobolectricTestRunner.class)
public class NewFoundFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void discoverTabFillsFromBackend() throws Exception {
        // seed: 3 banners; categories 热门 (the hot entry), 舞蹈, 运动, 萌宠, 旅行; topic 1 一起跳舞 (跟着节奏动起来) with videos 1 and 5
        FoundTab tab = FoundTab.open();
        assertEquals(3, tab.bannerPages().getAdapter().getCount());
        assertEquals(5, tab.categories().getAdapter().getItemCount());
        tab.category("运动"); // a tile per category
        View row = tab.topicRow("一起跳舞");
        assertEquals("跟着节奏动起来", ((TextView) row.findViewById(R.id.tv_topic_title)).getText().toString());
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.rv_topic_item)).getAdapter().getItemCount());
    }

    @Test
    public void topicRowsStopListeningWhenTheScreenCloses() throws Exception {
        FoundTab tab = FoundTab.open();
        tab.topicRow("一起跳舞"); // a topic row's video list follows follows and likes
        assertTrue(TestBackend.busListeners("FOLLOW") > 0);
        tab.screen.pause().stop().destroy();
        assertEquals(0, TestBackend.busListeners("FOLLOW"));
    }

    @Test
    public void bannerOpensItsLinkOrWebPage() throws Exception {
        // seed banners: miaolang://app/topic/1, miaolang://app/music/1, /agreement.html (a page of the host)
        FoundTab tab = FoundTab.open();
        Intent topicLink = tab.tap(tab.bannerPage(0));
        assertEquals(Intent.ACTION_VIEW, topicLink.getAction());
        assertEquals("miaolang://app/topic/1", topicLink.getDataString());
        assertEquals(VideoListByTopicActivity.class.getName(), resolve(tab, topicLink));
        assertEquals(VideoListByMusicActivity.class.getName(), resolve(tab, tab.tap(tab.bannerPage(1))));
        Intent web = tab.tap(tab.bannerPage(2));
        assertEquals(WebActiviy.class.getName(), web.getComponent().getClassName());
        assertEquals(TestBackend.host() + "agreement.html", web.getStringExtra("WEB_URL"));
        assertEquals("用户协议", web.getStringExtra("WEB_TITLE"));

        // the link opens the topic page of topic 1
        topicLink.setClassName(tab.activity, resolve(tab, topicLink));
        VideoListByTopicActivity page = Robolectric.buildActivity(VideoListByTopicActivity.class, topicLink).setup().get();
        TextView title = ((NormalTitleBar) page.findViewById(R.id.titleBar)).getTvTitle();
        MainLooperWait.until(() -> title.getText().toString().equals(" 一起跳舞"));
    }

    /** The activity the manifest's intent filters pick for a link. */
    private static String resolve(FoundTab tab, Intent link) {
        ResolveInfo info = tab.activity.getPackageManager().resolveActivity(link, 0);
        return info == null ? null : info.activityInfo.name;
    }
}
