package com.taldatec.poq.ui.main.video;

/**
 * Told when encoding of the exported video has finished.
 */
public interface VideoEncoder {
    void finish();
}
