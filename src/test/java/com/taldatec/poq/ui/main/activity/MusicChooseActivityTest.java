/*
 * Robolectric tests for the music chooser and for uploading device songs, run against the local
 * test backend with a phone login before each test. MusicChooser builds the screens from intents,
 * and DeviceMedia puts songs on the device. The tests click through the chooser to the sheet list
 * or the upload screen and pick rows to send. They then poll the server's local-music list for
 * user 10002 until the song's device path appears. Rows are read only after the adapter count and
 * a bound view holder show the data has arrived.
 */
package com.taldatec.poq.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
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
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.VerifyLocalMusicBean;
import com.taldatec.poq.ui.home.activity.MusicListByTypeActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The music chooser, reached from the publish menu of the main screen, and the upload of device songs. */
@RunWith(RobolectricTestRunner.class)
public class MusicChooseActivityTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class; the login, the chooser's requests and the checks in
        // uploaded() all use this backend.
        TestBackend.start();
    }

    @After
    public void close() {
        // Runs after each test to close whatever MusicChooser opened, so screens do not carry over
        // between tests.
        MusicChooser.close();
    }

    @Before
    public void login() throws Exception {
        // Logs in before each test. The uploaded() check and the music search query user 10002,
        // which these tests expect this login to be.
        TestLogin.login("13800000002");
    }

    @Test
    public void publishMenuOpensChooserWithHotSongsAndSheets() throws Exception {
        Intent intent = MusicChooser.fromPublishMenu();
        assertEquals(MusicChooseActivity.class.getName(), intent.getComponent().getClassName());
        // IS_MAIN set to true marks the chooser as opened from the main screen's publish menu.
        assertTrue(intent.getBooleanExtra("IS_MAIN", false));
        MusicChooseActivity chooser = MusicChooser.start(MusicChooseActivity.class, intent);

        // seed: 4 songs (the upload below adds one), 4 song sheets
        IRecyclerView hot = (IRecyclerView) chooser.findViewById(R.id.recycler_view);
        // The sheet list sits in the IRecyclerView's header container, so it is looked up there
        // rather than on the activity.
        RecyclerView sheets = (RecyclerView) hot.getHeaderContainer().findViewById(R.id.recommend_list);
        // The count 4 + 4 is the four seed songs plus the IRecyclerView's four wrapper rows. A
        // holder at sheet position 3 means all four sheet rows are bound.
        MainLooperWait.until(() -> hot.getAdapter().getItemCount() >= 4 + 4 && sheets.findViewHolderForAdapterPosition(3) != null);

        RecyclerView.ViewHolder sheet = sheets.findViewHolderForAdapterPosition(0);
        // The name read from the first sheet row is what the click must pass on as MUSIC_TYPE.
        String sheetName = ((TextView) sheet.itemView.findViewById(R.id.tv_music_type)).getText().toString();
        sheet.itemView.performClick();
        Intent open = Shadows.shadowOf(chooser).getNextStartedActivity();
        assertEquals(MusicListByTypeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(sheetName, open.getStringExtra("MUSIC_TYPE"));
        MusicListByTypeActivity songs = MusicChooser.start(MusicListByTypeActivity.class, open);
        IRecyclerView list = (IRecyclerView) songs.findViewById(R.id.recyclerview);
        // every seed sheet holds one or two songs
        MainLooperWait.until(() -> list.getAdapter().getItemCount() > 4);
    }

    @Test
    public void uploadSendsDeviceSongToObjectStoreAndServer() throws Exception {
        // adds the song "Upload Me" of user 10002 to the server's music
        String path = DeviceMedia.addSong("Upload Me", "Device Singer", 185000);
        // MusicChooser.open() runs after DeviceMedia has added the song, so the song is on the
        // device when the chooser is built.
        MusicChooseActivity chooser = MusicChooser.open();
        // rb2 switches the chooser to the tab on which the upload icon in the title bar shows.
        chooser.findViewById(R.id.rb2).performClick();
        View upload = chooser.findViewById(R.id.image_right);
        assertEquals(View.VISIBLE, upload.getVisibility());
        upload.performClick();
        Intent intent = Shadows.shadowOf(chooser).getNextStartedActivity();
        assertEquals(UploadMusicActivity.class.getName(), intent.getComponent().getClassName());
        UploadMusicActivity screen = MusicChooser.start(UploadMusicActivity.class, intent);

        IRecyclerView list = (IRecyclerView) screen.findViewById(R.id.recycler_view);
        // 1 + 4 is the one device song plus the wrapper rows. The song's row is at adapter
        // position 2, after the leading wrapper rows.
        MainLooperWait.until(() -> list.getAdapter().getItemCount() == 1 + 4 && list.findViewHolderForAdapterPosition(2) != null);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Upload Me", ((TextView) row.findViewById(R.id.tv_music_name)).getText().toString());
        // The 185000 ms given to addSong is 185 s, which is 3 min 5 s and shows as 03:05.
        assertEquals("03:05", ((TextView) row.findViewById(R.id.tv_music_len)).getText().toString());
        View send = screen.findViewById(R.id.image_right);
        // The send icon stays hidden until at least one row is checked.
        assertEquals(View.GONE, send.getVisibility());
        row.findViewById(R.id.checkbox).performClick();
        MainLooperWait.until(() -> send.getVisibility() == View.VISIBLE);
        send.performClick();

        // The upload runs in the background, so the test polls the server until the device path is
        // listed.
        MainLooperWait.until(() -> uploaded(path));
        List<MusicBean> found = Api.getDefault(1).researchMusicList("Upload Me", 1, 10002).toBlocking().first().data;
        assertEquals(1, found.size());
        assertEquals("Device Singer", found.get(0).getMusicer());
        // Downloads from the stored music_url itself, so the check covers the object store and not
        // only the server's record.
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(found.get(0).getMusic_url()).build())
                .execute().body().bytes();
        assertEquals(4096, stored.length);
    }

    @Test
    public void songUploadedFromSearchKeepsItsProgressWhenTheSearchIsCleared() throws Exception {
        // the app lists device songs by title: "Another Song", then "Found By Search"
        Map<String, Object> found = DeviceMedia.song("Found By Search", "Device Singer", 185000);
        // The device then holds exactly these two songs. Listed by title, Another Song comes first
        // and Found By Search second.
        DeviceMedia.provide(DeviceMedia.song("Another Song", "Device Singer", 120000), found);
        MusicChooseActivity chooser = MusicChooser.open();
        chooser.findViewById(R.id.rb2).performClick();
        chooser.findViewById(R.id.image_right).performClick();
        UploadMusicActivity screen = MusicChooser.start(UploadMusicActivity.class, Shadows.shadowOf(chooser).getNextStartedActivity());
        IRecyclerView list = (IRecyclerView) screen.findViewById(R.id.recycler_view);
        // 2 + 4 is the two device songs plus the wrapper rows.
        MainLooperWait.until(() -> list.getAdapter().getItemCount() == 2 + 4);

        EditText box = (EditText) screen.findViewById(R.id.iv_to_search);
        box.setText("By Search");
        // The search shows its results in a separate list (recyclerview), not in the full list
        // (recycler_view).
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Position 2 of the search list holds Found By Search, the search's only match.
        row(screen.findViewById(R.id.recyclerview), 2).findViewById(R.id.checkbox).performClick();
        View send = screen.findViewById(R.id.image_right);
        MainLooperWait.until(() -> send.getVisibility() == View.VISIBLE);
        send.performClick();
        box.setText(""); // the full list is back before the upload reports any progress
        // The wait uses the song's DATA path, which is the filename the server lists for an
        // uploaded device file.
        MainLooperWait.until(() -> uploaded((String) found.get(MediaStore.Audio.Media.DATA)));
        // Drains the main-thread messages still pending, such as progress updates, before the rows
        // are read.
        ShadowLooper.idleMainLooper();

        // In the full list, position 2 is now Another Song. Its checkbox must still show, so the
        // upload's progress must not have landed on that row.
        View another = row(list, 2);
        assertEquals("Another Song", ((TextView) another.findViewById(R.id.tv_music_name)).getText().toString());
        assertEquals(View.VISIBLE, another.findViewById(R.id.checkbox).getVisibility()); // still to be picked
        View uploaded = row(screen.findViewById(R.id.recyclerview), 2); // the row it was picked in
        // The search row where the song was picked shows the success text from the upload_success
        // string.
        assertEquals(screen.getString(R.string.upload_success), ((TextView) uploaded.findViewById(R.id.tv_progress)).getText().toString());
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out at a fixed size so the row is bound. The holder is null if position
        // falls outside the laid-out area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the server lists the device path among the user's uploaded songs (music/locality). */
    private static boolean uploaded(String path) {
        // Checks the filenames the server lists for user 10002 against the device path. Returns
        // false when there is no match, so MainLooperWait keeps polling.
        for (VerifyLocalMusicBean song : Api.getDefault(1).requestVerifyLocalMusicList(10002).toBlocking().first().data) {
            if (path.equals(song.getFilename())) {
                return true;
            }
        }
        return false;
    }
}
