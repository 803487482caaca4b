package com.taldatec.poq.view;

import android.content.Context;
import android.content.Intent;

/**
 * The publish menu as the topic page opens it once a topic has been chosen: BottomPopup with
 * the names that page calls.
 */
public class SharePopupWindow extends BottomPopup {

    public SharePopupWindow(Context context) {
        super(context);
    }

    /**
     * Closes with the slide-out animation.
     */
    public void dismissPopup() {
        close();
    }

    /**
     * The menu's choices start their screens without asking for a result, so there is nothing
     * here to take one.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
