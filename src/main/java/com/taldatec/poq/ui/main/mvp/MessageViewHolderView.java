package com.taldatec.poq.ui.main.mvp;

/**
 * 描    述：消息Holder的回调接口
 */

public interface MessageViewHolderView {

    /**
     * Callbacks a message item holder gets when its comment or follow request finishes; only a
     * successful follow carries a value, the friendship state.
     */
    void commentFail();

    void commentSuccess();

    void followFail();

    void followSuccess(int friendship);
}
