package com.taldatec.poq.ui.main.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.api.ApiService;
import com.taldatec.poq.ui.home.activity.NewVideoDetailListActivity;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.ui.main.fragment.MessageFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URL;
import java.util.Map;

/**
 * The rows of the message tab act on what their notice points to. Seed: user 10003 (phone 13800000003)
 * owns video 3; the other side of each notice is a user the test creates (phones 139000004xx), so
 * no like or follow of other tests is in the way.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessageAdapterTest {
    private MainActivity main;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void logout() {
        TestLogin.logout();
    }

    @Test
    public void likeNoticeOpensTheLikedVideo() throws Exception {
        RecyclerView list = openMessageTab();
        int fan = newUser("13900000401");
        Api.getDefault(1).favortVideo(fan, 10003, 3).toBlocking().first(); // as NewVideoViewHolder: viewer, owner, video
        View row = firstRow(list);

        row.performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NewVideoDetailListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("VIDEO_ID", 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestBackend.host() + "poq-video/video/3.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        RecyclerView videos = Robolectric.buildActivity(NewVideoDetailListActivity.class, intent).setup().get().findViewById(R.id.recycler_view);
        MainLooperWait.until(() -> videos.getAdapter().getItemCount() == 5); // video 3 + the list's 4 fixed rows
    }

    @Test
    public void fanNoticeFollowsBack() throws Exception {
        RecyclerView list = openMessageTab();
        int fan = newUser("13900000402");
        Api.getDefault(1).setFollow(fan, 10003).toBlocking().first(); // as UserInfoPresenter.setFollow
        View row = firstRow(list);

        row.findViewById(R.id.like).performClick();
        MainLooperWait.until(() -> Api.getDefault(1).getDisturb(10003, fan).toBlocking().first().data.getFollowing() == 1);
    }

    /** Signs 10003 in with an empty inbox and opens the message tab as MainActivity does. */
    private RecyclerView openMessageTab() throws Exception {
        new URL(TestBackend.host() + "im/fetch?user=10003").openStream().close(); // notices left by other tests
        TestLogin.login("13800000003");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_main_bottom_msg).performClick();
        MainLooperWait.until(() -> main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()) != null);
        return main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()).getView().findViewById(R.id.recycleView);
    }

    /** A user made by phone login, as the login screens make one. */
    private static int newUser(String phone) {
        ApiService api = Api.getDefault(1);
        BaseRespose answer = api.getVerifyCode(phone).toBlocking().first();
        return api.phoneLogin(phone, (String) ((Map<?, ?>) answer.data).get("verifyCode")).toBlocking().first().data.getHello_id();
    }

    /** Waits for the one notice and lays the list out. */
    private static View firstRow(RecyclerView list) throws Exception {
        MainLooperWait.until(() -> list.getAdapter().getItemCount() == 5); // 1 notice + the list's 4 fixed rows
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(2).itemView;
    }
}
