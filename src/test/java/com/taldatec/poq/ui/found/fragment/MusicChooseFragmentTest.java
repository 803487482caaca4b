/*
 * Checks the online tab of the music chooser against the test backend. Before each test a user
 * logs in, each of the four seeded song URLs gets a media length in the shadow player, and the
 * chooser is opened with this tab showing. The tests preview, collect and uncollect a song, search
 * by singer, take a song to the recorder, and check that a song whose file cannot be fetched never
 * reaches the recorder. songRow is shared with LocalMusicFragmentTest and waits until a given song
 * row is bound before returning it.
 */
package com.taldatec.poq.ui.found.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.MusicChooser;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.ui.camera.FURecorderActivity;
import com.taldatec.poq.ui.main.activity.MusicChooseActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The online tab of the music chooser: preview, collect, search, and recording with a song. */
@RunWith(RobolectricTestRunner.class)
public class MusicChooseFragmentTest {
    /**
     * Set by open before every test and used by the helpers.
     */
    private MusicChooseActivity chooser;
    private View fragment;

    @BeforeClass
    public static void backend() {
        // Starts the backend once for the class.
        TestBackend.start();
    }

    @After
    public void close() {
        MusicChooser.close();
    }

    @Before
    public void open() throws Exception {
        TestLogin.login("13800000002");
        // the seed's four songs, served by the object store stand-in
        for (int mid = 1; mid <= 4; mid++) {
            // Without a media length for each URL, the shadow player would have nothing to report
            // when the preview prepares that song.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestBackend.host() + "poq/music/" + mid + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        chooser = MusicChooser.open();
        // This tab is the one shown on opening, so its view is read without waiting, unlike the
        // local tab.
        fragment = chooser.getSupportFragmentManager().findFragmentByTag(MusicChooseFragment.class.getName()).getView();
    }

    @Test
    public void previewThenCollectPutsSongInCollectedList() throws Exception {
        // user 10002 has collected nothing in the seed, and has nothing collected at the end
        View row = songRow(hotList(), 0);
        // The name is kept to check that the same song turns up in the collected list.
        String name = ((TextView) row.findViewById(R.id.tv_music_name)).getText().toString();
        row.findViewById(R.id.btn_music).performClick();
        MainLooperWait.until(() -> AppApplication.mediaPlayer.isPlaying());

        // The preview must be playing first; the toast then shows that the server answered.
        row.findViewById(R.id.iv_collection).performClick();
        MainLooperWait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        TabLayout tabs = (TabLayout) hotList().getHeaderContainer().findViewById(R.id.tabLayout);
        // Tab 1 of the header's TabLayout shows the user's collected songs.
        tabs.getTabAt(1).select();
        // Switching tabs stops the preview at once, so this holds without waiting.
        assertTrue(!AppApplication.mediaPlayer.isPlaying());
        // One collected song plus the four non-song items makes 5, and the holder at position 2
        // must exist before songRow reads it.
        MainLooperWait.until(() -> hotList().getAdapter().getItemCount() == 1 + 4 && hotList().findViewHolderForAdapterPosition(2) != null);
        View collected = songRow(hotList(), 0);
        assertEquals(name, ((TextView) collected.findViewById(R.id.tv_music_name)).getText().toString());

        // a second tap takes it out again
        collected.findViewById(R.id.iv_collection).performClick();
        // Uncollecting leaves the user with nothing collected, as the seed had it, so the tests
        // can run in any order.
        MainLooperWait.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        tabs.getTabAt(0).select();
        MainLooperWait.until(() -> hotList().getAdapter().getItemCount() > 1 + 4); // the hot songs are back
        tabs.getTabAt(1).select();
        // A count of exactly 4 means no song rows remain, only the list's own items.
        MainLooperWait.until(() -> hotList().getAdapter().getItemCount() == 4);
    }

    @Test
    public void searchFindsSongsBySinger() throws Exception {
        // seed: "Band A" sings Sunny Steps and Run Run
        EditText search = (EditText) fragment.findViewById(R.id.search);
        search.setText("Band A");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results list is shown as soon as the search is sent, before any answer comes back.
        IRecyclerView results = (IRecyclerView) fragment.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, results.getVisibility());
        // Two songs by the singer, plus the four non-song items.
        MainLooperWait.until(() -> results.getAdapter().getItemCount() == 2 + 4);

        // a blank entry asks nothing and closes the overlay
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // fl is the overlay holding the results; a whitespace-only entry hides it.
        assertEquals(View.GONE, fragment.findViewById(R.id.fl).getVisibility());
    }

    @Test
    public void useThisMusicDownloadsItAndOpensRecorder() throws Exception {
        View row = songRow(hotList(), 0);
        row.findViewById(R.id.btn_music).performClick();
        MainLooperWait.until(() -> AppApplication.mediaPlayer.isPlaying());
        // start_record appears only after the preview starts, so tapping it earlier would do
        // nothing.
        MainLooperWait.until(() -> songRow(hotList(), 0).findViewById(R.id.start_record).getVisibility() == View.VISIBLE);
        songRow(hotList(), 0).findViewById(R.id.start_record).performClick();

        // The download runs off the main thread, so the test waits for the recorder to be started
        // instead of reading the intent at once.
        MainLooperWait.until(() -> Shadows.shadowOf(chooser).peekNextStartedActivity() != null);
        Intent recorder = Shadows.shadowOf(chooser).getNextStartedActivity();
        assertEquals(FURecorderActivity.class.getName(), recorder.getComponent().getClassName());
        assertTrue(recorder.getBooleanExtra("IS_MAIN", false));
        MusicBean music = (MusicBean) recorder.getSerializableExtra("MUSIC_BEAN");
        File file = new File(recorder.getStringExtra("MUSIC_LOCAL_URL"));
        // The downloaded file is named after the song's mid, for example 1.mp3 for song 1.
        assertEquals(music.getMid() + ".mp3", file.getName());
        assertEquals(39 * 417, file.length()); // the stand-in's one second of silent MP3
        // Leaving for the recorder stops the preview.
        MainLooperWait.until(() -> !AppApplication.mediaPlayer.isPlaying());
    }

    @Test
    public void songMissingFromObjectStoreIsNotTakenToRecorder() throws Exception {
        // adds "Lost Tune" of user 10002, a key the object store lacks: its 404 page was saved as the song and opened in the recorder
        String url = TestBackend.host() + "poq/music/lost.mp3";
        // Adds the song through the API and blocks until the server confirms, so the search below
        // can find it.
        Api.getDefault(1).uploadMusic(10002, "Lost Tune", "Nobody", null, url).toBlocking().first();
        // The preview still needs a media length even though the file is missing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        EditText search = (EditText) fragment.findViewById(R.id.search);
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)); // opens the search overlay
        search.setText("Lost Tune");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        IRecyclerView results = (IRecyclerView) fragment.findViewById(R.id.recyclerview);
        songRow(results, 0).findViewById(R.id.btn_music).performClick();
        MainLooperWait.until(() -> songRow(results, 0).findViewById(R.id.start_record).getVisibility() == View.VISIBLE);
        songRow(results, 0).findViewById(R.id.start_record).performClick();

        String failed = chooser.getString(R.string.download_fail);
        // Waits for either outcome so the test ends whichever happens, then the asserts tell which
        // one it was.
        MainLooperWait.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()) || Shadows.shadowOf(chooser).peekNextStartedActivity() != null);
        assertNull(Shadows.shadowOf(chooser).getNextStartedActivity());
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    private IRecyclerView hotList() {
        // Looked up by id on every call so the wait lambdas always see the current list.
        return (IRecyclerView) fragment.findViewById(R.id.recycler_view);
    }

    /** The i-th song row of a list, once the list shows it. */
    static View songRow(IRecyclerView list, int i) throws Exception {
        // Song i sits at adapter position 2 + i and needs the count above 4 + i; for i = 0 the
        // count must reach 5 and position 2 must be bound.
        MainLooperWait.until(() -> list.getAdapter().getItemCount() > 4 + i && list.findViewHolderForAdapterPosition(2 + i) != null);
        return list.findViewHolderForAdapterPosition(2 + i).itemView;
    }
}
