/* Stand-in for the LanSong video editing SDK (com.lansosdk.videoeditor.MediaInfo), a commercial native library no registry serves: it reads what android.media.MediaMetadataRetriever gives. */
package com.lansosdk.videoeditor;

import android.media.MediaMetadataRetriever;

import java.io.File;

public class MediaInfo {
    public final String filePath;
    public final String fileName;
    public final String fileSuffix;

    public int vWidth;
    public int vHeight;
    public int vCodecWidth;
    public int vCodecHeight;
    public int vBitRate;
    /** Seconds. */
    public float vDuration;
    public float vFrameRate;
    public int vTotalFrames;
    public float vRotateAngle;
    public String vCodecName;
    /**
     * This stub never sets vPixelFmt or vHasBFrame, so after prepare() they stay null and false,
     * whereas the LanSong SDK fills them in from the video stream.
     */
    public String vPixelFmt;
    public boolean vHasBFrame;

    /** Seconds. */
    public float aDuration;
    public int aBitRate;
    /**
     * This stub never sets aMaxBitRate, aChannels or aTotalFrames, so after prepare() they stay 0,
     * whereas the LanSong SDK reads them from the audio stream.
     */
    public int aMaxBitRate;
    public int aSampleRate;
    public int aChannels;
    public int aTotalFrames;
    public String aCodecName;

    private boolean hasAudio;

    public MediaInfo(String path) {
        filePath = path;
        fileName = new File(path).getName();
        int dot = fileName.lastIndexOf('.');
        fileSuffix = dot < 0 ? "" : fileName.substring(dot + 1);
    }

    public MediaInfo(String path, boolean checkCodec) {
        this(path);
    }

    /**
     * Reads the file's metadata; false when it is no readable video or audio file. Codec names are
     * the file's MIME type.
     */
    public boolean prepare() {
        if (!new File(filePath).exists()) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            boolean hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
            hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            float duration = number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION) / 1000f;
            int bitRate = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (hasVideo) {
                vWidth = vCodecWidth = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                vHeight = vCodecHeight = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                vRotateAngle = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                vDuration = duration;
                vBitRate = bitRate;
                vTotalFrames = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
                vFrameRate = vTotalFrames > 0 && duration > 0 ? vTotalFrames / duration
                        : number(retriever, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
                vCodecName = String.valueOf(mime);
            }
            if (hasAudio) {
                aDuration = duration;
                aBitRate = bitRate;
                aSampleRate = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_SAMPLERATE);
                aCodecName = String.valueOf(mime);
            }
            return hasVideo || hasAudio;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing left to free
            }
        }
    }

    private static float number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        try {
            return value == null ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isHaveAudio() {
        return hasAudio;
    }
}
