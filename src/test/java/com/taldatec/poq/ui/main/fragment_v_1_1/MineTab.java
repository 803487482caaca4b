package com.taldatec.poq.ui.main.fragment_v_1_1;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.ui.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Signs a user in, opens MainActivity as WelActivity does and taps the Mine tab; waits for the header. */
public final class MineTab {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private MineTab(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    public NewMineFragment fragment() {
        return (NewMineFragment) activity.getSupportFragmentManager().findFragmentByTag(NewMineFragment.class.getName());
    }

    public static MineTab open(String phone) throws Exception {
        TestLogin.login(phone);
        return show();
    }

    /** As open, for the user already signed in. */
    public static MineTab show() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.fragment_main_bottom_mine).performClick();
        MineTab tab = new MineTab(controller);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the fragment loads the profile 100 ms after it resumes
        MainLooperWait.until(() -> tab.text(R.id.tv_username).length() > 0);
        return tab;
    }

    public View view(int id) {
        return fragment().getView().findViewById(id);
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    public RecyclerView grid() {
        return (RecyclerView) view(R.id.recyclerview);
    }

    /** Cells in the works/likes grid (IRecyclerView adds four rows of its own around them). */
    public int items() {
        return grid().getAdapter().getItemCount() - 4;
    }

    /** The text of view id in each row a list shows. */
    public static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
