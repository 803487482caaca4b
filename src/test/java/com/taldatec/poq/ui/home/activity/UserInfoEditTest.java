/*
 * Checks editing a profile from the Mine tab against the test backend. Each test logs in with its
 * own new phone number so its user starts from default values, opens UserInfoEditActivity through
 * the tab's avatar, and drives the nickname editor, the three-level region picker, or the avatar
 * sheet with gallery pick and clip. Results from the child activities are passed back by hand with
 * returnResult or receiveResult. Saved values are checked on the server through the API and, after
 * a pause and resume, in the Mine tab. The user is logged out after each test.
 */
package com.taldatec.poq.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaydenxiao.common.bottomdialog.BottomDialog;
import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.app.PicPaths;
import com.taldatec.poq.storage.OssUploadManager;
import com.taldatec.poq.ui.main.fragment_v_1_1.MineTab;
import com.taldatec.poq.view.SettingItem;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Editing one's profile from the Mine tab: UserInfoEditActivity with InfoEditActivity (nickname), RegionActivity and ClipImageActivity (avatar). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditTest {

    @BeforeClass
    public static void backend() {
        // Starts the backend once for the class.
        TestBackend.start();
    }

    @After
    public void logout() {
        // Logs out after each test so every test logs in as its own user.
        TestLogin.logout();
    }

    @Test
    public void nicknameIsSavedAndShownBackInTheMineTab() throws Exception {
        MineTab tab = MineTab.open("13800000071"); // logging in with a new phone creates this test's own user
        // A new user's default nickname is 用户 followed by the phone's last four digits: 0071 here.
        assertEquals("用户0071", tab.text(R.id.tv_username));
        UserInfoEditActivity edit = openEdit(tab);
        SettingItem nickname = (SettingItem) edit.findViewById(R.id.si_nickname);
        assertEquals("用户0071", nickname.getTvItemText().getText().toString());

        nickname.getLayout().performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        // EDIT_INFO_ID 1 makes InfoEditActivity show the nickname layout put1_layout.
        assertEquals(1, request.intent.getIntExtra("EDIT_INFO_ID", 0));
        InfoEditActivity editor = Robolectric.buildActivity(InfoEditActivity.class, request.intent).setup().get();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.put1_layout).getVisibility());
        ((EditText) editor.findViewById(R.id.et_name)).setText("新昵称");
        // tv_right sets the result and finishes, so the result is ready before it is passed back.
        editor.findViewById(R.id.tv_right).performClick();
        assertTrue(editor.isFinishing());
        returnResult(edit, request, editor);
        // The new nickname shows only after the save reaches the server, so the test polls for it.
        MainLooperWait.until(() -> "新昵称".equals(nickname.getTvItemText().getText().toString()));

        // back in the Mine tab, which reloads the profile when it resumes
        edit.finish();
        // Pausing and resuming the tab makes it reload the profile; the idle runs work it posts
        // with a short delay.
        tab.controller.pause().resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        MainLooperWait.until(() -> "新昵称".equals(tab.text(R.id.tv_username)));
    }

    @Test
    public void regionIsPickedInThreeStepsSavedAndShownInTheMineTab() throws Exception {
        MineTab tab = MineTab.open("13800000072"); // this test's own new user, with no region yet
        int uid = AppApplication.getCurrentUser().getUid();
        UserInfoEditActivity edit = openEdit(tab);
        SettingItem region = (SettingItem) edit.findViewById(R.id.si_region);
        // This text is shown while the user has no region yet.
        assertEquals("北京市 北京市 东城区", region.getTvItemText().getText().toString()); // the default text
        region.getLayout().performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        // 520 is the request code the edit screen uses for the region picker.
        assertEquals(520, request.requestCode);
        RegionActivity picker = Robolectric.buildActivity(RegionActivity.class, request.intent).setup().get();
        RecyclerView rows = (RecyclerView) picker.findViewById(R.id.recycleView);
        // The same list is refilled at each level, so the same name can be tapped twice, for
        // province and then city.
        tap(rows, "上海市"); // province (from res/raw/city.json)
        tap(rows, "上海市"); // city
        tap(rows, "徐汇区"); // district
        // Picking a district finishes the picker, with the three names joined by spaces as its
        // result.
        assertTrue(picker.isFinishing());
        returnResult(edit, request, picker);
        String picked = "上海市 上海市 徐汇区";
        assertEquals(picked, region.getTvItemText().getText().toString());
        // Polls the server until the saved location matches what the edit screen shows.
        MainLooperWait.until(() -> picked.equals(Api.getDefault(1).getUserInfo(uid, uid).toBlocking().first().data.getLocation()));

        edit.finish();
        tab.controller.pause().resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        MainLooperWait.until(() -> picked.equals(tab.text(R.id.tv_location)));
        // A fresh edit screen starts from the saved region rather than the default.
        SettingItem again = (SettingItem) openEdit(tab).findViewById(R.id.si_region); // starts from the saved region
        assertEquals(picked, again.getTvItemText().getText().toString());
    }

    @Test
    public void avatarFromTheGalleryIsClippedUploadedAndSaved() throws Exception {
        MineTab tab = MineTab.open("13900000551"); // this test's own new user
        int uid = AppApplication.getCurrentUser().getUid();
        UserInfoEditActivity edit = openEdit(tab);
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS); // MainActivity asks for the OSS info 3 s after it resumes
        // The upload cannot start until bucketHost is set, so the test waits for it.
        MainLooperWait.until(() -> OssUploadManager.bucketHost != null);

        edit.findViewById(R.id.iv_author_icon).performClick();
        ShadowLooper.idleMainLooper();
        // The avatar tap adds a BottomDialog under that tag once the looper runs.
        BottomDialog sheet = (BottomDialog) edit.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        sheet.getView().findViewById(R.id.btn_gally).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(edit.getFilesDir(), "picked.png"); // the picture the gallery hands back
        // An 80 by 60 picture is not square, so a square result shows the crop was applied.
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery's answer is a file URI, which the edit screen turns into a path for the clip
        // screen.
        Shadows.shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent clipIntent = Shadows.shadowOf(edit).getNextStartedActivity();
        assertEquals(picked.getPath(), clipIntent.getStringExtra("path"));
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, clipIntent).setup().get();
        clip.findViewById(R.id.okBtn).performClick();
        MainLooperWait.until(clip::isFinishing); // uploaded, UPDATE_HEADIMG posted
        // Matches the bucket host, then avatar/, a run of digits, an underscore and the user's
        // uid, ending in .jpg.
        String key = "^" + OssUploadManager.bucketHost + "avatar/\\d+_" + uid + "\\.jpg$"; // not the default avatar/default.png
        MainLooperWait.until(() -> AppApplication.getCurrentUser().getHeadimg().matches(key)); // user/updateUser answered
        MainLooperWait.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // its loading dialog closes once the new avatar is drawn

        String headimg = Api.getDefault(1).getUserInfo(uid, uid).toBlocking().first().data.getHeadimg();
        assertEquals(AppApplication.getCurrentUser().getHeadimg(), headimg);
        byte[] clipped = Files.readAllBytes(new File(PicPaths.clipTempPath).toPath());
        // The bytes served at the avatar URL equal the clipped file on the device.
        assertTrue(Arrays.equals(clipped, new OkHttpClient().newCall(new Request.Builder().url(headimg).build()).execute().body().bytes()));
        // The clipped file starts with the PNG signature, so it holds PNG data whatever its key's
        // suffix.
        assertEquals("\u0089PNG", new String(clipped, 0, 4, "ISO-8859-1"));
        Bitmap avatar = BitmapFactory.decodeByteArray(clipped, 0, clipped.length);
        assertEquals(avatar.getWidth(), avatar.getHeight()); // the square the crop frame holds
    }

    @Test
    public void avatarSheetComesBackWithItsLayoutWhenTheScreenIsRecreated() throws Exception {
        // The controller is kept instead of the activity so the screen can be recreated below.
        ActivityController<UserInfoEditActivity> edit = editScreen(MineTab.open("13800000073")); // this test's own new user
        edit.get().findViewById(R.id.iv_author_icon).performClick();
        ShadowLooper.idleMainLooper();
        edit.recreate(); // rotated with the sheet up: the restored sheet had layout 0 and inflating it threw
        ShadowLooper.idleMainLooper();
        BottomDialog sheet = (BottomDialog) edit.get().getSupportFragmentManager().findFragmentByTag("BottomDialog");
        // Finding the gallery button shows the restored sheet built its layout again.
        assertNotNull(sheet.getView().findViewById(R.id.btn_gally));
    }

    @Test
    public void pictureWithNoFileBehindItClosesTheClipScreen() throws Exception {
        UserInfoEditActivity edit = openEdit(MineTab.open("13800000074")); // this test's own new user
        edit.findViewById(R.id.iv_author_icon).performClick();
        ShadowLooper.idleMainLooper();
        BottomDialog sheet = (BottomDialog) edit.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        sheet.getView().findViewById(R.id.btn_gally).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        // No app on the device answers this content URI, so no file path comes from it.
        Uri cloud = Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/picked"); // no provider on this phone: no path
        Shadows.shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(cloud));

        Intent clipIntent = Shadows.shadowOf(edit).getNextStartedActivity();
        // With no path, the clip screen is started with a null path extra.
        assertNull(clipIntent.getStringExtra("path"));
        // reading the orientation of no file threw a NullPointerException instead of closing
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, clipIntent).setup().get();
        // The clip screen finishes itself during setup instead of failing.
        assertTrue(clip.isFinishing());
    }

    private static UserInfoEditActivity openEdit(MineTab tab) {
        return editScreen(tab).get();
    }

    private static ActivityController<UserInfoEditActivity> editScreen(MineTab tab) {
        // The tab's avatar opens the edit screen, and the assert checks which activity the intent
        // names.
        tab.view(R.id.iv_author_icon).performClick();
        Intent intent = Shadows.shadowOf(tab.activity).getNextStartedActivity();
        assertEquals(UserInfoEditActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen is ready to use when it is returned.
        return Robolectric.buildActivity(UserInfoEditActivity.class, intent).setup();
    }

    private static void returnResult(Activity caller, ShadowActivity.IntentForResult request, Activity callee) {
        // Passes on whatever result code and intent the child set before it finished.
        Shadows.shadowOf(caller).receiveResult(request.intent, Shadows.shadowOf(callee).getResultCode(),
                Shadows.shadowOf(callee).getResultIntent());
    }

    /** Taps the region row that shows the name. */
    private static void tap(RecyclerView rows, String name) {
        // Lets the list bind its latest rows first, since only the children on screen are
        // searched.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.item_tv)).getText().toString())) {
                row.findViewById(R.id.item_btn).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
