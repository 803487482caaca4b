package com.taldatec.poq.ui.videopicker.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.jaydenxiao.common.commonutils.MainHandler;

/**
 * Makes the thumbnail of the video whose path is the ImageView's tag, off the UI thread, and shows
 * it if the view still holds that path (a recycled cell may have moved on to another video).
 */
public class ThumbnailTask implements Runnable {
    private final ImageView imageView;
    private final String path;

    public ThumbnailTask(Context context, ImageView imageView) {
        this.imageView = imageView;
        this.path = String.valueOf(imageView.getTag());
    }

    @Override
    public void run() {
        final Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        MainHandler.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (thumbnail != null && path.equals(String.valueOf(imageView.getTag()))) {
                    imageView.setImageBitmap(thumbnail);
                }
            }
        });
    }
}
