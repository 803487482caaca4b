/*
 * A single Robolectric test in which user 10003 follows user 10004 through UserInfoPresenter. It
 * then checks both users' first-page lists through FansAndFocusPresenter, and the profile's fan
 * count and friendship. Each presenter is built by hand with the application context and a view
 * that only copies what it receives into fields of the test. Every call is followed by
 * MainLooperWait.until on that field. The lists are read before and after the follow and compared
 * by uid against the earlier read with the new uid added, so users that other tests add do not
 * break it.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.mvp.contract.UserInfoContract;
import com.taldatec.poq.ui.home.mvp.model.UserInfoModel;
import com.taldatec.poq.ui.home.mvp.presenter.UserInfoPresenter;
import com.taldatec.poq.ui.main.mvp.contract.FansAndFocusContract;
import com.taldatec.poq.ui.main.mvp.model.FanAndFocusModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A follow from the profile screen (UserInfoPresenter), read back through the follow and fans lists (FansAndFocusPresenter). */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    /**
     * Set by ProfileView.setFollowResult; stays null until the follow call answers.
     */
    private String followAnswer;
    /**
     * Set by ProfileView.requestUserInfo; the test waits for it to become non-null.
     */
    private BaseUser profile;
    /**
     * Shared by every ListView; uids resets it to null before each request, so its wait sees only
     * that request's answer.
     */
    private List<BaseUser> list;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void followChangesBothUsersLists() throws Exception {
        // in the seed 10003 follows 10001 only, and nobody follows 10004; other tests may add users
        // of their own to these lists, never 10003 following 10004
        List<Integer> follows = uids(true, 10003);
        List<Integer> fans = uids(false, 10004);
        // Checks the seed: if 10003 already followed 10004, the follow below would not change the
        // lists as the later assertions expect.
        assertTrue(follows.contains(10001) && !follows.contains(10004));

        UserInfoPresenter profiles = new UserInfoPresenter();
        profiles.mContext = RuntimeEnvironment.getApplication();
        profiles.setVM(new ProfileView(), new UserInfoModel());
        profiles.setFollow(10003, 10004); // as NewUserInfoActivity: the signed-in user, the profile's user
        MainLooperWait.until(() -> followAnswer != null);
        assertEquals("关注成功", followAnswer);

        // The expected lists are the earlier reads with the new uid in front; comparing whole
        // lists also checks that no other entry moved or vanished.
        follows.add(0, 10004); // newest first
        fans.add(0, 10003);
        assertEquals(follows, uids(true, 10003));
        assertEquals(fans, uids(false, 10004));
        // Read as 10003 viewing 10004: the fan count must equal the fan list just read, and
        // friendship is expected to be 1 after this follow.
        profiles.getUserInfo(10003, 10004);
        MainLooperWait.until(() -> profile != null);
        assertEquals(fans.size(), profile.getFans());
        assertEquals(1, profile.getFriendship());
    }

    /** The uids of the user's follow list (following) or fans list, first page, as FansAndFocusActivity asks for them. */
    private List<Integer> uids(boolean following, int uid) throws Exception {
        FansAndFocusPresenter presenter = new FansAndFocusPresenter();
        // The context is set by hand to the Robolectric application before setVM attaches the view
        // and the model.
        presenter.mContext = RuntimeEnvironment.getApplication();
        presenter.setVM(new ListView(), new FanAndFocusModel());
        list = null;
        if (following) {
            presenter.getFollowList(uid, uid, 1, false);
        } else {
            presenter.getFansList(uid, uid, 1, false);
        }
        MainLooperWait.until(() -> list != null);
        List<Integer> uids = new ArrayList<>();
        // Only uids are kept, so lists from separate requests compare by value with assertEquals.
        for (BaseUser u : list) {
            uids.add(u.getUid());
        }
        return uids;
    }

    /**
     * Sends either list answer into list; the loading and error callbacks do nothing, so a failed
     * request leaves list null.
     */
    private class ListView implements FansAndFocusContract.View {
        @Override
        public void getFollowList(List<BaseUser> followList) {
            list = followList;
        }

        @Override
        public void getFansList(List<BaseUser> fansList) {
            list = fansList;
        }

        @Override
        public void showLoading(String title) {
        }

        @Override
        public void stopLoading() {
        }

        @Override
        public void showErrorTip(String msg) {
        }
    }

    /**
     * Keeps only the follow answer and the profile; the video, loading and error callbacks do
     * nothing.
     */
    private class ProfileView implements UserInfoContract.View {
        @Override
        public void setFollowResult(String result) {
            followAnswer = result;
        }

        @Override
        public void requestUserInfo(BaseUser userInfo) {
            profile = userInfo;
        }

        @Override
        public void requestVideoList(List<VideoBean> newList) {
        }

        @Override
        public void requestFavortVideoList(List<VideoBean> result) {
        }

        @Override
        public void showLoading(String title) {
        }

        @Override
        public void stopLoading() {
        }

        @Override
        public void showErrorTip(String msg) {
        }
    }
}
