package com.taldatec.poq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.taldatec.poq.ui.home.fragment.RecommendFragment;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.ui.main.activity.WelActivity;
import com.taldatec.poq.ui.main.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command: with the backend stand-in already running at poq.host (default
 * http://127.0.0.1:8760/), starts the app at its launcher WelActivity, follows it to MainActivity
 * and saves a PNG of each screen under target/screens/. Run by name (-Dtest=StartApp); surefire's
 * default includes leave it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("poq.host: " + System.getProperty("poq.host", "(default)"));
        WelActivity splash = Robolectric.buildActivity(WelActivity.class).setup().get();
        final ImageView banner = (ImageView) splash.findViewById(R.id.open_iv);
        MainLooperWait.until(() -> banner.getDrawable() != null); // the banner, or the bundled picture
        save(splash, "1-splash.png");

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the splash counts down
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView feed = recommendFeed(main);
        MainLooperWait.until(() -> feed.getAdapter().getItemCount() > 4);
        settle();
        save(main, "2-main.png");
    }

    private static RecyclerView recommendFeed(MainActivity main) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof RecommendFragment) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new IllegalStateException("no recommended feed");
    }

    /** Lets the pictures the screen asked for arrive and the views lay out again. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        }
    }

    private static void save(Activity screen, String name) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
