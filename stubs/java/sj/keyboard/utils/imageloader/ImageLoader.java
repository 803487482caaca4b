/* Stand-in for the XhsEmoticonsKeyboard library (com.github.w446108264:XhsEmoticonsKeyboard), which no registry serves. */
package sj.keyboard.utils.imageloader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an emoticon picture: "assets://name" from the assets, "drawable://name" from the drawable
 * resources, a plain number as a resource id.
 */
public class ImageLoader implements ImageBase {

    private static ImageLoader instance;
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    @Override
    public void displayImage(String uriStr, ImageView imageView) throws IOException {
        if (Scheme.ASSETS.belongsTo(uriStr)) {
            InputStream in = context.getAssets().open(Scheme.ASSETS.crop(uriStr));
            try {
                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } else if (Scheme.DRAWABLE.belongsTo(uriStr)) {
            int resId = context.getResources().getIdentifier(Scheme.DRAWABLE.crop(uriStr), "drawable", context.getPackageName());
            if (resId > 0) {
                imageView.setImageResource(resId);
            }
        } else if (TextUtils.isDigitsOnly(uriStr)) {
            imageView.setImageResource(Integer.parseInt(uriStr));
        }
    }
}
