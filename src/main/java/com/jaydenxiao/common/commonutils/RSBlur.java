/*
 * Blurs a bitmap in place with the RenderScript blur intrinsic and returns that same bitmap
 * object.
 */
package com.jaydenxiao.common.commonutils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RSBlur {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Bitmap blur(Context ctx, Bitmap image, int radius) throws RSRuntimeException {
        RenderScript rs = null;
        try {
            rs = RenderScript.create(ctx);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            // Pixels are read as four unsigned bytes each, matching the U8_4 element given to the
            // intrinsic. The output takes the input's type, so the dimensions match.
            Allocation input = Allocation.createFromBitmap(
                    rs, image, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);

            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            script.setInput(input);
            script.setRadius(radius);
            script.forEach(output);

            // Writes the blurred result back into the caller's bitmap rather than into a new one.
            output.copyTo(image);

        } finally {
            // Destroying the context in finally releases it even when allocation, setRadius or the
            // script throws.
            if (rs != null) {
                rs.destroy();
            }
        }
        return image;
    }
}
