/* Stand-in for the XhsEmoticonsKeyboard library (com.github.w446108264:XhsEmoticonsKeyboard), which no registry serves. */
package sj.keyboard.utils.imageloader;

import android.widget.ImageView;

import java.io.IOException;

public interface ImageBase {

    void displayImage(String uriStr, ImageView imageView) throws IOException;

    /** Where a picture is read from; an address is the scheme, "://" and the path. */
    enum Scheme {
        ASSETS("assets"), DRAWABLE("drawable");

        private final String uriPrefix;

        Scheme(String scheme) {
            uriPrefix = scheme + "://";
        }

        public String toUri(String path) {
            return uriPrefix + path;
        }

        boolean belongsTo(String uri) {
            return uri.startsWith(uriPrefix);
        }

        String crop(String uri) {
            return uri.substring(uriPrefix.length());
        }
    }
}
