package com.jaydenxiao.common.customkeyboard;

public interface KeyboardVisibilityEventListener {

    /**
     * Called when the keyboard visibility state changes.
     * @param isOpen True if keyboard is now covering the viewport, false otherwise.
     */
    void onVisibilityChanged(boolean isOpen);
}
