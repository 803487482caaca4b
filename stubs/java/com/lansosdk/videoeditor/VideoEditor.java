/* Stand-in for the LanSong video editing SDK (com.lansosdk.videoeditor.VideoEditor), a commercial native library no registry serves: each command makes its output from its inputs with android.media.MediaExtractor and MediaMuxer (cut, split, merge, join, speed, rotate), or else copies the main input. Every command returns 0 on success and -1 when an input is missing. */
package com.lansosdk.videoeditor;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class VideoEditor {
    private static final String VIDEO = "video/";
    private static final String AUDIO = "audio/";
    private static final long FRAME_US = 1000000 / 30;

    public int executeDeleteAudio(String videoFile, String dstFile) {
        return mux(dstFile, new String[]{videoFile}, new String[]{VIDEO}, false, 0, -1, 1, 0);
    }

    public int executeDeleteVideo(String videoFile, String dstFile) {
        return mux(dstFile, new String[]{videoFile}, new String[]{AUDIO}, false, 0, -1, 1, 0);
    }

    public int executeVideoMergeAudio(String videoFile, String audioFile, String dstFile) {
        return mux(dstFile, new String[]{videoFile, audioFile}, new String[]{VIDEO, AUDIO}, false, 0, -1, 1, 0);
    }

    /** The delay is not applied: the audio starts with the video. */
    public int executeVideoMergeAudio(String videoFile, String audioFile, String dstFile, float audioStartS) {
        return executeVideoMergeAudio(videoFile, audioFile, dstFile);
    }

    /** The delay and volume are not applied. */
    public int executeVideoMergeAudio(String videoFile, String audioFile, String dstFile, float audioStartS, float volume) {
        return executeVideoMergeAudio(videoFile, audioFile, dstFile);
    }

    public int executeAudioCutOut(String srcFile, String dstFile, float startS, float durationS) {
        return mux(dstFile, new String[]{srcFile}, new String[]{AUDIO}, false, startS, durationS, 1, 0);
    }

    public int executeVideoCutOut(String videoFile, String dstFile, float startS, float durationS) {
        return mux(dstFile, new String[]{videoFile}, new String[]{""}, false, startS, durationS, 1, 0);
    }

    public int executeConcatMP4(String[] mp4Array, String dstFile) {
        String[] kinds = new String[mp4Array.length];
        Arrays.fill(kinds, "");
        return mux(dstFile, mp4Array, kinds, true, 0, -1, 1, 0);
    }

    /** Stretches the time stamps: 0.5 plays at half speed. */
    public int executeVideoAdjustSpeed(String videoFile, String decoder, float speed, int bitrate, String dstFile) {
        return mux(dstFile, new String[]{videoFile}, new String[]{""}, false, 0, -1, speed, 0);
    }

    public int executeVideoAdjustSpeed2(String videoFile, String decoder, float speed, int bitrate, String dstFile) {
        return executeVideoAdjustSpeed(videoFile, decoder, speed, bitrate, dstFile);
    }

    public int executeVideoRotate90Clockwise(String videoFile, String decoder, int bitrate, String dstFile) {
        return mux(dstFile, new String[]{videoFile}, new String[]{""}, false, 0, -1, 1, 90);
    }

    /** The frames are not reversed: a copy of the video. */
    public int executeVideoReverse(String videoFile, String decoder, int bitrate, String dstFile) {
        return copy(videoFile, dstFile);
    }

    /** The picture is not drawn in: a copy of the video. */
    public int executeAddWaterMark(String videoFile, String imagePngPath, int overX, int overY, String dstFile, int bitrate) {
        return SDKFileUtils.fileExist(imagePngPath) ? copy(videoFile, dstFile) : -1;
    }

    /** Not transcoded: a copy of the input. */
    public int executeConvertMp3ToAAC(String mp3Path, String dstFile) {
        return copy(mp3Path, dstFile);
    }

    /** Not mixed: a copy of the first audio. */
    public int executeAudioVolumeMix(String audioFile1, String audioFile2, float volume1, float volume2, String dstFile) {
        return SDKFileUtils.fileExist(audioFile2) ? copy(audioFile1, dstFile) : -1;
    }

    /** Not mixed: a copy of the first audio. */
    public int executeAudioDelayMix(String audioFile1, String audioFile2, int leftDelayMs, int rightDelayMs, String dstFile) {
        return SDKFileUtils.fileExist(audioFile2) ? copy(audioFile1, dstFile) : -1;
    }

    /** Saves the frame at timeS as a JPEG. */
    public int executeGetOneFrame(String videoFile, String decoder, float timeS, String dstFile) {
        if (!SDKFileUtils.fileExist(videoFile)) {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile);
            return save(retriever.getFrameAtTime((long) (timeS * 1000000)), new File(dstFile));
        } finally {
            release(retriever);
        }
    }

    /** Saves every frame as dstDir/prefix + index + ".jpeg". */
    public int executeGetAllFrames(String videoFile, String decoder, String dstDir, String prefix) {
        MediaInfo info = new MediaInfo(videoFile);
        if (!info.prepare()) {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile);
            for (int i = 0; i < info.vTotalFrames; i++) {
                if (save(retriever.getFrameAtIndex(i), new File(dstDir, prefix + i + ".jpeg")) != 0) {
                    return -1;
                }
            }
            return 0;
        } finally {
            release(retriever);
        }
    }

    /** Encoding pictures into a video is beyond the stand-in: it always fails, making no file. */
    public int executeConvertPictureToVideo(String srcDir, String prefix, float fps, String dstFile, int bitrate) {
        return -1;
    }

    private static int save(Bitmap frame, File dst) {
        if (frame == null) {
            return -1;
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            // nothing left to free
        }
    }

    private static int copy(String srcFile, String dstFile) {
        return SDKFileUtils.fileExist(srcFile) && SDKFileUtils.copyFile(new File(srcFile), new File(dstFile)) ? 0 : -1;
    }

    /**
     * Writes the tracks of srcs whose MIME type starts with kinds[i] ("" takes video and audio) to
     * dst: from startS for durationS (all when negative), time stretched by 1/speed, turned by
     * rotate degrees; with join the sources follow each other, else they play together. When the
     * platform can't remux them, dst is a copy of the first source.
     */
    private static int mux(String dst, String[] srcs, String[] kinds, boolean join, float startS, float durationS, float speed, int rotate) {
        for (String src : srcs) {
            if (!SDKFileUtils.fileExist(src)) {
                return -1;
            }
        }
        try {
            remux(dst, srcs, kinds, join, (long) (startS * 1000000), durationS < 0 ? -1 : (long) ((startS + durationS) * 1000000), speed, rotate);
            return 0;
        } catch (Exception e) {
            return copy(srcs[0], dst);
        }
    }

    private static void remux(String dst, String[] srcs, String[] kinds, boolean join, long fromUs, long toUs, float speed, int rotate) throws IOException {
        MediaMuxer muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaExtractor[] extractors = new MediaExtractor[srcs.length];
        Map<String, Integer> tracks = new HashMap<>();
        try {
            for (int i = 0; i < srcs.length; i++) {
                extractors[i] = new MediaExtractor();
                extractors[i].setDataSource(srcs[i]);
                for (int t = 0; t < extractors[i].getTrackCount(); t++) {
                    MediaFormat format = extractors[i].getTrackFormat(t);
                    String kind = kind(format);
                    if (kind == null || !kind.startsWith(kinds[i])) {
                        continue;
                    }
                    extractors[i].selectTrack(t);
                    if (!tracks.containsKey(kind)) {
                        tracks.put(kind, muxer.addTrack(format));
                        if (kind.equals(VIDEO)) {
                            int degrees = format.containsKey(MediaFormat.KEY_ROTATION) ? format.getInteger(MediaFormat.KEY_ROTATION) : 0;
                            muxer.setOrientationHint((degrees + rotate) % 360);
                        }
                    }
                }
            }
            if (tracks.isEmpty()) {
                throw new IOException("no video or audio track");
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(4 * 1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            for (MediaExtractor extractor : extractors) {
                extractor.seekTo(fromUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                long firstUs = -1;
                long lastUs = offsetUs;
                while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                    long timeUs = extractor.getSampleTime();
                    if (toUs >= 0 && timeUs >= toUs) {
                        break;
                    }
                    if (firstUs < 0) {
                        firstUs = timeUs;
                    }
                    info.offset = 0;
                    info.presentationTimeUs = offsetUs + (long) (Math.max(0, timeUs - firstUs) / speed);
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(tracks.get(kind(extractor.getTrackFormat(extractor.getSampleTrackIndex()))), buffer, info);
                    lastUs = Math.max(lastUs, info.presentationTimeUs);
                    extractor.advance();
                }
                if (join) {
                    offsetUs = lastUs + FRAME_US;
                }
            }
            muxer.stop();
        } finally {
            for (MediaExtractor extractor : extractors) {
                if (extractor != null) {
                    extractor.release();
                }
            }
            try {
                muxer.release();
            } catch (Exception e) {
                // never started
            }
        }
    }

    /** "video/" or "audio/" for such a track, else null. */
    private static String kind(MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);
        return mime == null ? null : mime.startsWith(VIDEO) ? VIDEO : mime.startsWith(AUDIO) ? AUDIO : null;
    }
}
