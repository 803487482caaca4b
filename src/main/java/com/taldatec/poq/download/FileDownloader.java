/*
 * Downloads a URL with OkHttp into a file under an external-storage folder chosen by a numeric
 * type, and reports start, progress, success and failure to a listener. downloadFile enqueues the
 * request, and writeResponse streams the body to disk. Every listener call is posted through
 * MainHandler's delivery, not made directly on OkHttp's callback thread. downloadPair chains two
 * downloaders: it fetches a music file, then a voice file if a voice URL is given, and reports
 * both through one callback.
 */
package com.taldatec.poq.download;

import android.os.Environment;
import android.text.TextUtils;

import com.jaydenxiao.common.commonutils.MainHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    private String dir;
    private String fileName;

    /**
     * Types 1 and 2 both map to the music folder, 3 to video, 4 to effect, 5 to splash and 6 to
     * voice; any other type leaves dir null.
     */
    public FileDownloader(int type, String fileName) {
        if (type == 1) {
            dir = Environment.getExternalStorageDirectory() + "/poq/music/";
        } else if (type == 2) {
            dir = Environment.getExternalStorageDirectory() + "/poq/music/";
        } else if (type == 3) {
            dir = Environment.getExternalStorageDirectory() + "/poq/video/";
        } else if (type == 4) {
            dir = Environment.getExternalStorageDirectory() + "/poq/effect/";
        } else if (type == 5) {
            dir = Environment.getExternalStorageDirectory() + "/poq/splash/";
        } else if (type == 6) {
            dir = Environment.getExternalStorageDirectory() + "/poq/voice/";
        }
        this.fileName = fileName;
    }

    /**
     * An empty or null url returns at once and never calls the listener. Otherwise the call runs
     * asynchronously on a new OkHttpClient, so this method returns before any callback fires.
     */
    public void downloadFile(String url, final DownloadListener listener) {
        if (!TextUtils.isEmpty(url)) {
            final Request request = new Request.Builder().url(url).build();
            new OkHttpClient().newCall(request).enqueue(new Callback() {
                // A failure with no response goes straight to onError, so onStart is never sent in
                // this case.
                @Override
                public void onFailure(Call call, final IOException e) {
                    MainHandler.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    try {
                        // onStart is posted as soon as a response arrives, before the status
                        // check, so a non-2xx reply produces onStart followed by onError.
                        if (response != null) {
                            MainHandler.getDelivery().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onStart();
                                    }
                                }
                            });
                        }

                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected response code " + response.code());
                        }
                        // Writing runs on OkHttp's callback thread; onSuccess is posted only after
                        // the whole body has been written and flushed.
                        final File file = writeResponse(response, listener);

                        MainHandler.getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(file);
                                }
                            }
                        });
                    } catch (final IOException e) {
                        MainHandler.getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Streams the body into dir/fileName in reads of up to 2048 bytes, creating the folder if
     * needed and overwriting any existing file of that name. Progress is bytes so far divided by
     * contentLength. For example, a 4096-byte body read as two full buffers reports 0.5, then 1.0.
     */
    public File writeResponse(Response response, final DownloadListener listener) throws IOException {

        InputStream is = null;
        byte[] buf = new byte[2048];
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            final long total = response.body().contentLength();
            long sum = 0;
            File dir = new File(this.dir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, this.fileName);
            fos = new FileOutputStream(file);
            int len;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // An inner class can only capture effectively final locals, and this copy fixes
                // the byte count as it was after this read.
                final long current = sum;
                MainHandler.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.inProgress(current * 1.0f / total, total);
                        }
                    }
                });
            }
            fos.flush();
            return file;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }

    }

    /**
     * Calls come in the order onStart, any inProgress calls, then onSuccess. onError replaces
     * onSuccess, and it can arrive without a prior onStart when no response was received.
     */
    public interface DownloadListener {
        void onStart();

        void inProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Exception e);
    }

    /**
     * Downloads the music first, and the voice file only after the music succeeds, so the two
     * never run at once. Only the music download drives onStart and onProgress; the voice download
     * reports nothing until it ends. An empty voiceUrl finishes with a null voice file, and a
     * failure in either step calls onFail with no partial result.
     */
    public static void downloadPair(final String musicUrl, final String voiceUrl, final String musicFileName, final String voiceFileName, final DownloadCallback callback) {
        new FileDownloader(1, musicFileName).downloadFile(musicUrl, new DownloadListener() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void inProgress(float progress, long total) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onSuccess(final File music) {
                if (TextUtils.isEmpty(voiceUrl)) {
                    if (callback != null) {
                        callback.onFinish(music, null);
                    }
                } else {
                    // Type 2 resolves to the same music folder as type 1, so voiceFileName must
                    // differ from musicFileName or the voice download overwrites the music file.
                    new FileDownloader(2, voiceFileName).downloadFile(voiceUrl, new DownloadListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void inProgress(float progress, long total) {
                        }

                        @Override
                        public void onSuccess(File voice) {
                            if (callback != null) {
                                callback.onFinish(music, voice);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });

    }

    /**
     * onFinish receives the downloaded music file, plus the voice file or null when no voice URL
     * was given.
     */
    public interface DownloadCallback {
        void onStart();
        void onProgress(float progress);
        void onFinish(File music, File voice);
        void onFail();
    }
}
