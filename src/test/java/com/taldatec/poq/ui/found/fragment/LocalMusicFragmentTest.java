/*
 * Checks the local tab of the music chooser from start to end. A song is registered on the device
 * and given a 65-second length in the shadow media player, the chooser is opened and switched to
 * the local tab, and the test then reads the first row, runs the filter, plays the song and
 * follows its record button into the recorder. The backend starts once for the class, the user
 * logs in inside the test, and the chooser is closed after each test so the next one opens it
 * fresh.
 */
package com.taldatec.poq.ui.found.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.taldatec.poq.DeviceMedia;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.MusicChooser;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.ui.camera.FURecorderActivity;
import com.taldatec.poq.ui.main.activity.MusicChooseActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The local tab of the music chooser: songs from the device's media store. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicFragmentTest {

    /**
     * Starts the backend once, before any test in the class runs.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        // Closing after each test keeps one chooser's state from carrying into the next.
        MusicChooser.close();
    }

    @Test
    public void localTabListsDeviceSongsAndRecordsWithOne() throws Exception {
        TestLogin.login("13800000002");
        String path = DeviceMedia.addSong("Home Tune", "Me", 65000);
        // The 65000 ms given here matches the length given to addSong, so the player and the list
        // agree on the song's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
        MusicChooseActivity chooser = MusicChooser.open();
        // rb2 switches the chooser to the local tab, whose fragment is then added under its class
        // name as tag.
        chooser.findViewById(R.id.rb2).performClick();
        // The fragment is added later on the main looper, so looking it up straight away could
        // return null and fail on the next line.
        MainLooperWait.until(() -> chooser.getSupportFragmentManager().findFragmentByTag(LocalMusicFragment.class.getName()) != null);
        View fragment = chooser.getSupportFragmentManager().findFragmentByTag(LocalMusicFragment.class.getName()).getView();

        IRecyclerView list = (IRecyclerView) fragment.findViewById(R.id.recycler_view);
        View row = MusicChooseFragmentTest.songRow(list, 0);
        assertEquals("Home Tune", ((TextView) row.findViewById(R.id.tv_music_name)).getText().toString());
        // 65000 ms is 65 s, which is 1 minute and 5 seconds, shown as 01:05.
        assertEquals("01:05", ((TextView) row.findViewById(R.id.tv_music_len)).getText().toString());
        // Device songs get no collect button, unlike the online tab.
        assertEquals(View.GONE, row.findViewById(R.id.iv_collection).getVisibility());

        // the filter matches the singer or the title, case-sensitively
        EditText filter = (EditText) fragment.findViewById(R.id.iv_to_search);
        // Filter results go to their own list, apart from the main recycler_view.
        IRecyclerView results = (IRecyclerView) fragment.findViewById(R.id.recyclerview);
        filter.setText("tune");
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The adapter count includes four items that are not songs, so subtracting 4 leaves the
        // song matches; "tune" fits neither "Home Tune" nor the singer "Me".
        assertEquals(0, results.getAdapter().getItemCount() - 4);
        filter.setText("Tune");
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, results.getAdapter().getItemCount() - 4);

        // Playback has to start before record is pressed, so the test waits for the player before
        // tapping start_record.
        row.findViewById(R.id.btn_music).performClick();
        MainLooperWait.until(() -> AppApplication.mediaPlayer.isPlaying());
        // The row is looked up again because the list may have rebound it once playback began.
        MusicChooseFragmentTest.songRow(list, 0).findViewById(R.id.start_record).performClick();
        Intent recorder = Shadows.shadowOf(chooser).getNextStartedActivity();
        assertEquals(FURecorderActivity.class.getName(), recorder.getComponent().getClassName());
        // A local song goes to the recorder as its device path; no download happens.
        assertEquals(path, recorder.getStringExtra("MUSIC_LOCAL_URL"));
    }
}
