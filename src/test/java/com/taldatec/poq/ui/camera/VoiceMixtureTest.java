/*
 * Drives the sound-effect screen opened from the editor, with the seed user signed in and the
 * backend started once for the class. Editor.open builds the editor on one downloaded segment; the
 * sound button starts VoiceMixtureActivity for a result, which the test builds from that intent
 * after registering the video with the media-player shadow. The test waits for the two seed
 * categories and the first category's two sounds, taps "laugh", and checks that the file saved
 * under external storage equals the backend's bytes and that the effect appears on the timeline.
 * Last, a category answer with a null list must empty the category list.
 */
package com.taldatec.poq.ui.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.ui.home.media.MusicFileHelper;
import com.taldatec.poq.ui.main.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/** Sound effects from the editor: the categories and the first one's sounds load, a tapped sound downloads. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMixtureTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void logout() {
        TestLogin.logout();
    }

    @Test
    public void categoriesAndSoundsLoadAndATappedSoundDownloads() throws Exception {
        // seed: sound categories 1 "搞笑" (laugh, drum) and 2 "动物"
        TestLogin.login("13800000003");
        Editor.grantStorage();
        // Editor.open downloads the backend clip into the SDK's folder and starts the editor as a
        // finished recording would.
        GLSendVideoActivity edit = Editor.open(Robolectric.buildActivity(MainActivity.class).setup().get());
        edit.findViewById(R.id.but_voice_mixture).performClick();
        Intent intent = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        // Registered before the screen is built, so the player that opens VIDEO_PATH reports a
        // 3000 ms video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("VIDEO_PATH")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VoiceMixtureActivity sounds = Robolectric.buildActivity(VoiceMixtureActivity.class, intent).setup().get();
        sounds.onTextureCreated(new SurfaceTexture(0)); // the preview's GL surface, which Robolectric never makes
        RecyclerView categories = sounds.findViewById(R.id.rv_voice_category);
        RecyclerView items = sounds.findViewById(R.id.rv_voice_item);
        // Two categories and the two sounds of the first, laugh and drum, which loads without a
        // tap.
        MainLooperWait.until(() -> categories.getAdapter().getItemCount() == 2 && items.getAdapter().getItemCount() == 2);

        View laugh = row(items, 0);
        assertEquals("laugh", ((TextView) laugh.findViewById(R.id.tv_holder_item_name)).getText().toString());
        // The path a downloaded voice sound is saved under, registered before the tap so the
        // player can open it with a 1000 ms length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Environment.getExternalStorageDirectory() + "/poq/voice/laugh.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        laugh.performClick();
        // The download runs off the main thread; the wait ends once MusicFileHelper finds
        // laugh.mp3 in the local voice folder.
        MainLooperWait.until(() -> MusicFileHelper.findLocalMp3("voice", "laugh.mp3") != null);
        assertEquals(View.VISIBLE, sounds.findViewById(R.id.rl_add).getVisibility()); // the effect is placed on the timeline
        // Byte-for-byte equal to the backend's poq/sound/laugh.mp3, so the whole file was saved.
        assertArrayEquals(Editor.read(new URL(TestBackend.host() + "poq/sound/laugh.mp3")),
                Files.readAllBytes(new File(MusicFileHelper.findLocalMp3("voice", "laugh.mp3")).toPath()));

        sounds.getCategorySuccess(null); // an answer that carries no category list
        assertEquals(0, categories.getAdapter().getItemCount());
    }

    /**
     * Same layout step as in ImportTest: rows exist only after the list is measured and laid out
     * at 1080×1920.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
