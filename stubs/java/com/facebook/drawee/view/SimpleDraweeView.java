/* Stand-in for Fresco's SimpleDraweeView (com.facebook.fresco), which does not start under Robolectric here; it loads through Glide. */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * An ImageView that loads the address it is given. Every load goes through the application's Glide
 * request manager, so FrescoUtils.pause() and resume() hold and release them all.
 */
public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An empty address clears the image. */
    public void setImageURI(String uriString) {
        if (uriString == null || uriString.isEmpty()) {
            Glide.clear(this);
            setImageDrawable(null);
            return;
        }
        Glide.with(getContext().getApplicationContext()).load(uriString).into(this);
    }
}
