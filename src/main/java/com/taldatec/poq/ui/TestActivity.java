/*
 * Shows a single button whose click queues a GenerateTask, built with this activity, on the shared
 * AsyncTask thread pool, so the work runs off the UI thread. It also holds a public list of filter
 * names and a nested YuvUtils helper. That helper turns an ARGB bitmap into NV21 bytes and writes
 * NV21 frames as JPEG files under external storage. bitmapToYuv produces the byte layout that
 * saveJpeg expects, so the two can be chained per filter name.
 */
package com.taldatec.poq.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TestActivity extends Activity{

    VideoEditor editor=new VideoEditor();

    String[] videoPaths=new String[2];
    String[] outputPaths=new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button but=new Button(this);
        but.setText("生成");
        setContentView(but);

        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // THREAD_POOL_EXECUTOR runs tasks in parallel, so repeated clicks can start
                // several tasks at once.
                android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(new GenerateTask(TestActivity.this));
            }
        });


    }

    /**
     * Public and static so other code can iterate it; the inline notes record where certain
     * entries must sit relative to their neighbours, so keep that order when adding names.
     */
    public static final String[] filterNames = {
            "nature",
            "kodak",
            "delta",
            "electric",
            "slowlived",
            "tokyo",
            "warm",
            "white level", // 美白在前 波普靠后
            "polaroid",
            "crimson", // 波普靠前 青柠靠后
            "fuji",
            "dry",
            "concrete",
            "rollei",
            "cyan",
            "autumn",
            "sunshine",
            "pearl",
            "abao",
            "dew",
            "girly",
            "pink",
            "HDR",
            "blackwhite",
            "cold",
            "red tea",
            "refreshing", // 海盐靠前 Japanese靠后
            "Japanese",
            "silver",
            "sweet",
            "forest",
            "sakura",
            "hongkong",
            "cloud",
            "boardwalk",
            "cruz",
            "keylime",
            "lucky"
    };

    public static class YuvUtils {

        /**
         * Writes to <external storage>/jpeg/filter_<filterName>.jpg at quality 100 over the full
         * frame; data must be NV21 of width*height*3/2 bytes, as bitmapToYuv returns.
         */
        public static void saveJpeg(String filterName,byte[] data, int width, int height) {
            String fileName = "filter_" + filterName + ".jpg";
            File parent = Environment.getExternalStorageDirectory();
            File file = new File(parent, "/jpeg/");
            if (!file.exists()) {
                file.mkdirs();
            }
            File file1 = new File(parent, "/jpeg/" + fileName);
            // An existing file is kept, so only the first frame saved under a given filter name is
            // ever written.
            if (file1.exists()) return;
            try {
                file1.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file1);
                YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
                yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 100, fileOutputStream);
                fileOutputStream.close();
            } catch (IOException e) {
                // Failures are only printed; the caller gets no signal and may be left with an
                // empty file created just above.
                e.printStackTrace();
            }
        }

        /**
         * Reads the bitmap row by row with stride width into one int per pixel, so the bitmap must
         * be at least width by height; e.g. 4x2 gives 8 pixels and a 12-byte result.
         */
        public static byte[] bitmapToYuv(int width, int height, Bitmap bitmap) {
            int[] pixels = new int[width * height];
                    /* 取得RGB数据 ,pixels 是RGB数据*/
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // NV21 size: width*height luma bytes plus half that again for interleaved chroma.
            byte[] yuv = new byte[width * height * 3 / 2];
                    /* 把RGB数据转换成YUV420SP */
            convertArgbToYuv(yuv, pixels, width, height);
            return yuv;
        }

        /**
         * Integer BT.601 conversion to limited range; a white pixel gives Y =
         * ((220*255+128)>>8)+16 = 235 and U = V = 128, and black gives Y = 16.
         */
        private static void convertArgbToYuv(byte[] yuv, int[] pixels, int width, int height) {
            final int frameSize = width * height;
            int yIndex = 0;
            // Chroma starts right after the full luma plane.
            int uvIndex = frameSize;
            int a, R, G, B, Y, U, V;
            int index = 0;
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    a = (pixels[index] & 0xff000000) >> 24; // a is not used
                    R = (pixels[index] & 0xff0000) >> 16;
                    G = (pixels[index] & 0xff00) >> 8;
                    B = pixels[index] & 0xff;
                    // R,G, B Y, U, V
                    Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                    U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                    V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                    // NV21 has a plane of Y and interleaved planes
                    // of VU each sampled by a factor of 2
                    // meaning for every 4 Y pixels there are 1 V and 1 U.
                    yuv[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                    // One chroma pair per 2x2 block, taken from the block's top-left pixel rather
                    // than an average.
                    if (j % 2 == 0 && i % 2 == 0) {
                        // V is written before U, which is what makes this NV21 rather than NV12.
                        yuv[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                        yuv[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                    }
                    index++;
                }
            }
        }

    }
}
