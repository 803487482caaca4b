package com.taldatec.poq;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.ui.main.activity.MusicChooseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the music chooser the way a signed-in user does: MainActivity (as WelActivity opens it),
 * the publish button behind the login gate, then the Music entry of the publish menu. The screens
 * it starts are closed again by close(), since they listen on the RxBus singleton.
 */
public final class MusicChooser {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private MusicChooser() {
    }

    /** The intent the publish menu's Music entry starts. */
    public static Intent fromPublishMenu() throws Exception {
        // a user who lets the app store files (downloaded music), so no permission screen comes up
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.iv_circle).performClick();
        MainLooperWait.until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow publishMenu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        publishMenu.getContentView().findViewById(R.id.ln1).performClick();
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    public static MusicChooseActivity open() throws Exception {
        return start(MusicChooseActivity.class, fromPublishMenu());
    }

    /** Starts a screen with the intent another one started it with. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Closes the screens started here and signs the user out again. */
    public static void close() {
        for (ActivityController<?> screen : opened) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        opened.clear();
        TestLogin.logout();
    }
}
