package com.taldatec.poq.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taldatec.poq.R;

/**
 * Writes one sample JPEG per filter name of the test screen (filter_<name>.jpg under
 * <external storage>/jpeg/), from a bundled picture turned into an NV21 frame.
 */
public class GenerateTask implements Runnable {
    private final TestActivity activity;

    public GenerateTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap source = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.filter_nature);
        // NV21 needs even sides, so an odd last row or column is left out.
        int width = source.getWidth() & ~1;
        int height = source.getHeight() & ~1;
        byte[] frame = TestActivity.YuvUtils.bitmapToYuv(width, height, source);
        for (String filterName : TestActivity.filterNames) {
            TestActivity.YuvUtils.saveJpeg(filterName, frame, width, height);
        }
    }
}
