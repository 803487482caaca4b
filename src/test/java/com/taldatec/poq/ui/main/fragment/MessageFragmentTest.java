/*
 * Signs user 10004 in, opens MainActivity's message tab and has another user comment on 10004's
 * video through the API. It then checks that the notice shows as a row with its author and text,
 * and that the tab bar badge counts it. Switching to the home tab must hide the badge.
 */
package com.taldatec.poq.ui.main.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldatec.poq.MainLooperWait;
import com.taldatec.poq.R;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.TestLogin;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.ui.main.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

/** The message tab lists the system notices of user 88888888, and the tab bar counts them until the tab is left. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * Runs once before all tests of the class, so every test talks to the same backend.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * JUnit runs this after each test, even a failing one, so the sign-in never carries into later
     * tests.
     */
    @After
    public void logout() {
        TestLogin.logout();
    }

    @Test
    public void commentNoticeIsListedAndCountedUntilTheTabIsLeft() throws Exception {
        // seed: user 10004 (phone 13800000004) owns video 4; 10003 comments on it
        new URL(TestBackend.host() + "im/fetch?user=10004").openStream().close(); // notices left by other tests
        TestLogin.login("13800000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_main_bottom_msg).performClick();
        // The fragment is looked up by its class name as tag; the cast and view lookups below need
        // it present.
        MainLooperWait.until(() -> main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()) != null);
        MessageFragment fragment = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName());
        RecyclerView list = fragment.getView().findViewById(R.id.recycleView);
        TextView unread = main.findViewById(R.id.unread_msg);

        // User 10003 comments on video 4, which 10004 owns, so the notice goes to the signed-in
        // user.
        Api.getDefault(1).addComment(10003, 4, 0, "风景真美").toBlocking().first(); // as MessagePresenter.addComment
        MainLooperWait.until(() -> list.getAdapter().getItemCount() == 5); // 1 notice + the list's 4 fixed rows
        // A fixed 1080x1920 measure and layout creates the view holders, without which the lookup
        // below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The single notice sits at adapter position 2, after two of the four fixed rows.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("@Momo", ((TextView) row.findViewById(R.id.message_title)).getText().toString());
        assertEquals("风景真美", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());

        main.findViewById(R.id.fragment_main_bottom_home).performClick(); // leaving the tab reads the notices
        // Passes only once the badge is GONE, not merely emptied or invisible.
        MainLooperWait.until(() -> unread.getVisibility() == View.GONE);
    }
}
