/*
 * Smoke test that builds the sample MainActivity and checks that each of its five buttons is shown
 * and has a click listener, then clicks it.
 */
package com.taldatec.sdk.statistics.test;

import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.taldatec.statistics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void sampleScreenOpensWithItsFiveButtons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.login, R.id.pay, R.id.exit, R.id.enterGame, R.id.logout}) {
            Button button = activity.findViewById(id);
            assertTrue(button.isShown());
            assertTrue(button.hasOnClickListeners());
            // Only checks that each listener runs without throwing; nothing the click does is
            // asserted.
            button.performClick();
        }
    }
}
