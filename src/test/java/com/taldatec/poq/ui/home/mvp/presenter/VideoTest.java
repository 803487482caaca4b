/*
 * Calls the two presenters directly, with no screen. NewVideoDetailPresenter gets the application
 * as context, a DetailView and a NewVideoDetailModel in setUp, and VideoPlayerPresenter gets a
 * PlayerView. Each view only copies a callback's result into a field of the test; a helper sets
 * that field to null, makes the request, polls the main looper until the field is set and returns
 * it. DetailView turns each error callback into an AssertionError, so a failed request fails the
 * test.
 */
package com.taldatec.poq.ui.home.mvp.presenter;

import static org.junit.Assert.assertEquals;

import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.CommentBean;
import com.taldatec.poq.bean.TopicVideoBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.mvp.contract.NewVideoDetailContract;
import com.taldatec.poq.ui.home.mvp.model.NewVideoDetailModel;
import com.taldatec.poq.ui.home.mvp.view.VideoPlayerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A video's likes and comments through the feed item's VideoPlayerPresenter and the detail screen's NewVideoDetailPresenter. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private NewVideoDetailPresenter detail;
    /**
     * Each result field stays null until its response arrives, which is what the waits poll.
     */
    private VideoBean video;
    private CommentBean comment;
    private List<CommentBean> comments;
    /**
     * A Boolean, so null means no answer yet and true or false the outcome.
     */
    private Boolean liked;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        detail = new NewVideoDetailPresenter();
        // No activity exists here, so the application stands in as the presenter's context.
        detail.mContext = RuntimeEnvironment.getApplication();
        detail.setVM(new DetailView(), new NewVideoDetailModel());
    }

    @Test
    public void likeChangesWhatTheVideoReturns() throws Exception {
        // video 6 of user 10003 has no likes in the seed
        assertEquals(0, video(6, 10002).getIslike());
        assertEquals(0, video(6, 10002).getFavorite_times());

        new VideoPlayerPresenter(new PlayerView()).favortVideo(10002, 10003, 6); // as NewVideoViewHolder: viewer, owner, video
        MainLooperWait.until(() -> liked != null);
        assertEquals(true, liked);

        assertEquals(1, video(6, 10002).getIslike());
        assertEquals(1, video(6, 10002).getFavorite_times());
        assertEquals(0, video(6, 10004).getIslike());
        // 10004 did not like the video, yet the total it sees is 1.
        assertEquals(1, video(6, 10004).getFavorite_times());
    }

    @Test
    public void commentListPages() throws Exception {
        // video 4 has no comments in the seed; the list comes ten to a page, the latest first
        for (int i = 1; i <= 11; i++) {
            // Reset before each add so the wait is for this comment, not the previous one.
            comment = null;
            // Eleven comments, one more than a page, so the second page holds exactly one.
            detail.addComment(10003, 4, 0, null, "c" + i);
            MainLooperWait.until(() -> comment != null);
        }
        List<CommentBean> first = commentPage(4, 1);
        assertEquals(10, first.size());
        // Latest first: page 1 runs from c11 down to c2, page 2 holds only c1, and page 3 comes
        // back empty.
        assertEquals("c11", first.get(0).getContent());
        assertEquals("c2", first.get(9).getContent());
        List<CommentBean> second = commentPage(4, 2);
        assertEquals(1, second.size());
        assertEquals("c1", second.get(0).getContent());
        // The commenter's nickname comes back with the comment.
        assertEquals("Momo", second.get(0).getNickname());
        assertEquals(0, commentPage(4, 3).size());
        // The video's own comment count moved by all eleven.
        assertEquals(11, video(4, 10003).getComments());
    }

    private BaseVideoBean video(int vid, int viewer) throws Exception {
        // Reset so the wait cannot be ended by a previous answer.
        video = null;
        detail.getVideoInfo(vid, viewer);
        MainLooperWait.until(() -> video != null);
        // Guards that the answer belongs to the requested video.
        assertEquals(vid, video.getVideo().getVid());
        return video.getVideo();
    }

    private List<CommentBean> commentPage(int vid, int page) throws Exception {
        // Reset so a page from an earlier call cannot end the wait.
        comments = null;
        detail.requestCommentLists(vid, page);
        MainLooperWait.until(() -> comments != null);
        return comments;
    }

    private class PlayerView implements VideoPlayerView {
        @Override
        public void onFavouriteFail() {
            liked = false;
        }

        @Override
        public void onFavouriteSuccess() {
            liked = true;
        }

        /**
         * Follow and comment callbacks are not used by these tests and stay empty.
         */
        @Override
        public void onFollowFail() {
        }

        @Override
        public void onFollowSuccess(int i) {
        }

        @Override
        public void commentList(List<CommentBean> videoBeen) {
        }
    }

    private class DetailView implements NewVideoDetailContract.View {
        @Override
        public void requestVideoInfo(VideoBean result) {
            video = result;
        }

        @Override
        public void onCommentSuccess(CommentBean result) {
            comment = result;
        }

        @Override
        public void requestMoreCommentList(List<CommentBean> result) {
            comments = result;
        }

        @Override
        public void showErrorTip(String msg) {
            // An error callback fails the test with the server's message.
            throw new AssertionError(msg);
        }

        @Override
        public void onNetError(String msg, int type) {
            throw new AssertionError(msg);
        }

        /**
         * The list callbacks are not used here and stay empty.
         */
        @Override
        public void requestNetVideos(List<VideoBean> newList) {
        }

        @Override
        public void requestTopicInfoAndVideosSuccess(TopicVideoBean result) {
        }

        @Override
        public void requestNetVideosByMusic(List<VideoBean> result) {
        }

        @Override
        public void requestHotVideo(List<VideoBean> result) {
        }

        @Override
        public void requestUserWorkVideoList(List<VideoBean> result) {
        }

        @Override
        public void requestVideoListByTypeSuccess(List<VideoBean> result) {
        }

        @Override
        public void requestUserFavortVideoList(List<VideoBean> result) {
        }

        @Override
        public void showLoading(String title) {
        }

        @Override
        public void stopLoading() {
        }
    }
}
