/*
 * Checks the full list of song sheets opened from the chooser's "more" link and its category
 * filter. The test opens the chooser, follows "more" into MusicListActivity, waits for every
 * sheet, then taps the grid header to start MusicCategoryActivity for a result. It picks a
 * category there, hands the result back by hand, and checks that the header label and the grid now
 * show only that category's sheet.
 */
package com.taldatec.poq.ui.home.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.MusicChooser;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.ui.main.activity.MusicChooseActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** All song sheets ("more" in the music chooser), filtered by a category picked in MusicCategoryActivity. */
@RunWith(RobolectricTestRunner.class)
public class MusicListActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        // Closes the chooser after each test so the next one opens it fresh.
        MusicChooser.close();
    }

    @Test
    public void categoryFiltersSongSheets() throws Exception {
        TestLogin.login("13800000002");
        MusicChooseActivity chooser = MusicChooser.open();
        // The hot list is read straight from the activity, since the online tab shows on opening.
        IRecyclerView hot = (IRecyclerView) chooser.findViewById(R.id.recycler_view);
        hot.getHeaderContainer().findViewById(R.id.rl_music_more).performClick();
        Intent intent = Shadows.shadowOf(chooser).getNextStartedActivity();
        assertEquals(MusicListActivity.class.getName(), intent.getComponent().getClassName());
        // MusicChooser.start builds the activity from the intent the chooser fired.
        MusicListActivity sheets = MusicChooser.start(MusicListActivity.class, intent);
        IRecyclerView grid = (IRecyclerView) sheets.findViewById(R.id.recycler_view);
        // Four sheets plus the four items the adapter adds that are not sheets.
        MainLooperWait.until(() -> grid.getAdapter().getItemCount() == 4 + 4); // seed: 4 sheets

        View header = grid.getHeaderContainer().getChildAt(0);
        header.performClick();
        // The header asks for a result, so the started intent is read along with its request.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(sheets).getNextStartedActivityForResult();
        assertEquals(MusicCategoryActivity.class.getName(), pick.intent.getComponent().getClassName());
        MusicCategoryActivity categories = MusicChooser.start(MusicCategoryActivity.class, pick.intent);
        IRecyclerView rows = (IRecyclerView) categories.findViewById(R.id.recycler_view);
        // seed: 心情 with 欢快 (id 3) and 安静, 场景 with 运动 and 旅行; sheet 快乐节拍 alone is of type 3
        // until the groups are in: before that, row 2 is the list's footer
        MainLooperWait.until(() -> rows.findViewHolderForAdapterPosition(2) != null
                && rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.container1) != null);
        // Tapping a category item sets RESULT_OK with its id and finishes at once, which is why
        // the checks below need no wait.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.container1).performClick();
        assertEquals(true, categories.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(categories).getResultCode());
        Intent result = Shadows.shadowOf(categories).getResultIntent();
        // 0 is only the default if the extra were absent; the seed's 欢快 carries id 3.
        assertEquals(3, result.getIntExtra("MUSIC_TYPE_ID", 0));

        // Robolectric does not pass results between activities by itself, so the picker's result
        // is handed to the sheet list here.
        Shadows.shadowOf(sheets).receiveResult(pick.intent, Activity.RESULT_OK, result);
        // The header label changes as soon as the result arrives, before the filtered sheets load.
        assertEquals("欢快", ((TextView) header.findViewById(R.id.music_list_name)).getText().toString());
        // Only one sheet has type 3, so the count drops to 1 plus the four non-sheet items.
        MainLooperWait.until(() -> grid.getAdapter().getItemCount() == 1 + 4
                && grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals("快乐节拍", ((TextView) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_music_type)).getText().toString());
    }
}
