/*
 * Static helpers that run single video and audio jobs through VideoEditor or VideoCenter. Most
 * methods first probe the input with MediaInfo.prepare() and take the codec name, frame rate or
 * bit rate from that probe. Most return -1 when the probe fails and otherwise pass back the
 * editor's own return code. getMediaInfo turns a probe into a small map keyed by the VIDEO_*
 * constants. demoGetAllFrames and demoSetAllFrames share a picture folder and the img prefix, and
 * demoVideoConcat runs them on each input before joining the results.
 */
package com.lansosdk.utils;

import com.wellaza.video.VideoCenter;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.SDKDir;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * #是和Activity无关的类(及代码之间不要有直接关系),逻辑上可独立出来的类;
 */

public class VideoUtils {

    public static String TAG = "VideoUtils";

    /**
     * Keys of the map returned by getMediaInfo; the width and height entries hold the displayed
     * size after rotation.
     */
    public static final String VIDEO_WIDTH = "vWidth";
    public static final String VIDEO_HEIGHT = "vHeight";
    public static final String VIDEO_DURATION = "vDuration";
    public static final String VIDEO_FRAMERATE = "vFrameRate";
    public static final String VIDEO_TOTALFRAMES = "vTotalFrames";


    /**
     * Returns an empty map when the file can't be probed, so get on any key then yields null.
     * Values keep MediaInfo's own field types, boxed as Object.
     */
    public static HashMap<String, Object> getMediaInfo(String sourceFile) {
        HashMap<String, Object> info = new HashMap<>();
        MediaInfo mediaInfo = new MediaInfo(sourceFile);
        if (mediaInfo.prepare()) {
            String messageInfo = "";
            messageInfo += ("文件路径: " + mediaInfo.filePath + " \n");
            messageInfo += ("文件名字: " + mediaInfo.fileName + " \n");
            messageInfo += ("文件后缀: " + mediaInfo.fileSuffix + " \n");
            if (mediaInfo.vCodecHeight > 0 && mediaInfo.vCodecWidth > 0) {
                messageInfo += "\n视频信息----------------------\n";
                messageInfo += ("宽度: " + mediaInfo.vWidth + " \n");
                messageInfo += ("高度: " + mediaInfo.vHeight + " \n");
                messageInfo += ("编码宽度: " + mediaInfo.vCodecWidth + " \n");
                messageInfo += ("编码高度: " + mediaInfo.vCodecHeight + " \n");
                messageInfo += ("总时长: " + mediaInfo.vDuration + "(秒) \n");
                messageInfo += ("比特率(码率): " + mediaInfo.vBitRate + " bit/s \n");
                messageInfo += ("帧率: " + mediaInfo.vFrameRate + " frame/s \n");
                messageInfo += ("像素格式: " + mediaInfo.vPixelFmt + " \n");
                messageInfo += ("旋转角度: " + mediaInfo.vRotateAngle + " \n");
                messageInfo += ("总帧数: " + mediaInfo.vTotalFrames + " \n");
                messageInfo += ("是否有B帧: " + mediaInfo.vHasBFrame + " \n");
                messageInfo += ("可采用的解码器: ");
                if (mediaInfo.vCodecName.equals("lansoh264_dec")) {
                    messageInfo += "h264,";
                }
                messageInfo += (mediaInfo.vCodecName + " \n");
            }
            if (mediaInfo.aBitRate > 0) {
                messageInfo += "\n音频信息----------------------\n";
                messageInfo += ("时长: " + mediaInfo.aDuration + "(秒)\n");
                messageInfo += ("采样率: " + mediaInfo.aSampleRate + "\n");
                messageInfo += ("通道数: " + mediaInfo.aChannels + "\n");
                messageInfo += ("总帧数: " + mediaInfo.aTotalFrames + "\n");
                messageInfo += ("比特率(码率): " + mediaInfo.aBitRate + "\n");
                messageInfo += ("最大比特率(最大码率): " + mediaInfo.aMaxBitRate + "\n");
                messageInfo += ("可采用的解码器: " + mediaInfo.aCodecName + "\n");
            }
            info.put(VIDEO_DURATION, mediaInfo.vDuration);
            info.put(VIDEO_FRAMERATE, mediaInfo.vFrameRate);
            info.put(VIDEO_TOTALFRAMES, mediaInfo.vTotalFrames);

            // A quarter-turn rotation shows the picture with its sides exchanged, so width and
            // height are swapped: a 1920x1080 stream with angle 90 is reported as 1080 wide and
            // 1920 high. The angle is truncated to int before the comparison.
            if ((int) mediaInfo.vRotateAngle == 90 || (int) mediaInfo.vRotateAngle == 270) {
                info.put(VIDEO_WIDTH, mediaInfo.vHeight);
                info.put(VIDEO_HEIGHT, mediaInfo.vWidth);
            } else {
                info.put(VIDEO_WIDTH, mediaInfo.vWidth);
                info.put(VIDEO_HEIGHT, mediaInfo.vHeight);
            }
        }
        return info;
    }

    public static int demoVideoAdjustSpeed(VideoEditor editor, String inputFile, String outputFile, float speed) {
        int ret = -1;
        MediaInfo info = new MediaInfo(inputFile);
        if (info.prepare()) {
            // Target bit rate is 1.2 times the source, capped at 2,000,000: a 1,500,000 source
            // gives 1,800,000, while 2,500,000 would give 3,000,000 and is cut to the cap.
            int bit_rate = (int) (info.vBitRate * 1.2f);
            if (bit_rate > 2000000) {
                bit_rate = 2000000;
            }
            // Inputs without an audio track go through executeVideoAdjustSpeed2; inputs with audio
            // use executeVideoAdjustSpeed.
            if (!info.isHaveAudio()) {
                ret = editor.executeVideoAdjustSpeed2(inputFile, info.vCodecName, speed, bit_rate, outputFile);
            } else {
                ret = editor.executeVideoAdjustSpeed(inputFile, info.vCodecName, speed, bit_rate, outputFile);
            }
        }
        return ret;
    }

    public static int demoAVMerge(VideoEditor editor, String videoPath, String audioPath, String outputFile) {

        String tempPath = null;
        int ret = -1;
        MediaInfo info = new MediaInfo(videoPath, false);
        if (info.prepare()) {
            // An existing audio track is first removed into a temporary file from
            // SDKFileUtils.createFileInBox with the same suffix, and that copy replaces videoPath
            // for the merge with audioPath.
            if (info.isHaveAudio()) {
                tempPath = SDKFileUtils.createFileInBox(info.fileSuffix);
                editor.executeDeleteAudio(videoPath, tempPath);
                videoPath = tempPath;
            }
            ret = editor.executeVideoMergeAudio(videoPath, audioPath, outputFile);
            // Deletes the temporary copy after the merge; tempPath is still null here when the
            // source had no audio.
            SDKFileUtils.deleteFile(tempPath);
        }
        return ret;
    }

    public static int demoAudioCut(VideoEditor editor, String videoPath, String outputFile, float startTimeS, float endTimeS) {
        int ret = -1;
        MediaInfo info = new MediaInfo(videoPath);
        // Cuts only when the probe reports an audio codec; a file without one returns -1.
        if (info.prepare() && info.aCodecName != null) {
            ret = editor.executeAudioCutOut(videoPath, outputFile, startTimeS, endTimeS);
        }
        return ret;
    }

    public static int demoVideoCut(VideoEditor editor, String videoPath, String outputFile, float startTimeS, float endTimeS) {
        MediaInfo info = new MediaInfo(videoPath);
        if (info.prepare()) {
            return editor.executeVideoCutOut(videoPath, outputFile, startTimeS, endTimeS);
        }
        return -1;
    }

    /**
     * This overload converts frame rate through VideoCenter instead of cutting. The source rate is
     * truncated to int, so 29.97 is passed as 29.
     */
    public static int demoVideoCut(String inputFile, String outputFile, int bitrate, int fpsMode) {
        MediaInfo info = new MediaInfo(inputFile);
        VideoCenter videoEditor = new VideoCenter();
        if (info.prepare()) {
            return videoEditor.fpsTransform(inputFile, outputFile, (int) info.vFrameRate, bitrate, fpsMode);
        }
        return -1;
    }

    /**
     * duration needs at least as many entries as inputFiles. Each input is split into frames and
     * rebuilt into a fresh mp4. If either step returns -1, the original file takes its slot, so
     * the concat list has one path per input.
     */
    public static void demoVideoConcat(VideoEditor editor, String[] inputFiles, float[] duration, String outputFile) {
        String[] convertPaths = new String[inputFiles.length];
        for (int i = 0; i < inputFiles.length; i++) {
            if (demoGetAllFrames(editor, inputFiles[i]) != -1) {
                String tempVideoPath = SDKFileUtils.createFile(SDKDir.getPath(), "mp4");
                int ret = demoSetAllFrames(editor, SDKDir.getPicPath(), duration[i], tempVideoPath);
                // The frame folder is cleared after each input so the next extraction does not mix
                // in the previous video's images.
                SDKFileUtils.deleteDir(new File(SDKDir.getPicPath()));
                if (ret != -1) {
                    convertPaths[i] = tempVideoPath;
                } else {
                    convertPaths[i] = inputFiles[i];
                }
            } else {
                convertPaths[i] = inputFiles[i];
            }
        }

        editor.executeConcatMP4(convertPaths, outputFile);
    }

    /**
     * Joins the files as given, without the frame rebuild step.
     */
    public static void demoVideoConcat(VideoEditor editor, String[] inputFiles, String outputFile) {
        editor.executeConcatMP4(inputFiles, outputFile);
    }

    public static int demoVideoReverse(VideoEditor editor, String videoPath, String outputFile) {
        int result = -1;
        MediaInfo info = new MediaInfo(videoPath);
        if (info.prepare()) {
            //计算码率
            int bit_rate = (int) (info.vBitRate * 1.2f);
            // Same 1.2x factor and 2,000,000 cap as demoVideoAdjustSpeed.
            if (bit_rate > 2000000) {
                bit_rate = 2000000;
            }

            result = editor.executeVideoReverse(videoPath, info.vCodecName, bit_rate, outputFile);
        }
        return result;
    }

    public static int demoAddPicture(String picturePath, VideoEditor editor, String videoPath, String outputFile) {
        MediaInfo info = new MediaInfo(videoPath);
        int ret = -1;
        if (info.prepare()) {
            // Passes vWidth - 80 and vHeight - 80 as the position, so 1280x720 gives 1200, 640.
            // The bit rate is 1.5 times the source with no cap.
            ret = editor.executeAddWaterMark(videoPath, picturePath, info.vWidth - 80, info.vHeight - 80, outputFile, (int) (info.vBitRate * 1.5f));
        }
        return ret;
    }

    public static int demoAddPictureTuya(String picturePath, VideoEditor editor, String videoPath, String outputFile) {
        MediaInfo info = new MediaInfo(videoPath);
        int ret = -1;
        if (info.prepare()) {
            // Same as demoAddPicture except the position passed is 0, 0.
            ret = editor.executeAddWaterMark(videoPath, picturePath, 0, 0, outputFile, (int) (info.vBitRate * 1.5f));
        }
        return ret;
    }

    public static int demoAVSplite(VideoEditor editor, String inputFile, String audioFile, String videoFile) {
        MediaInfo info = new MediaInfo(inputFile);
        int ret = -1;
        if (info.prepare()) {
            // The file named audioFile receives the output of executeDeleteAudio and videoFile
            // that of executeDeleteVideo; only the second call's code is returned.
            editor.executeDeleteAudio(inputFile, audioFile);
            ret = editor.executeDeleteVideo(inputFile, videoFile);
        }
        return ret;
    }


    public static int demoVideoRotate90Clockwise(VideoEditor editor, String videoPath, String outputFile) {
        int result = -1;
        MediaInfo info = new MediaInfo(videoPath);
        if (info.prepare()) {
            //计算码率
            int bit_rate = (int) (info.vBitRate * 1.5f);
            // The factor here is 1.5, with the same cap: a 1,600,000 source gives 2,400,000, cut
            // to 2,000,000.
            if (bit_rate > 2000000) {
                bit_rate = 2000000;
            }

            result = editor.executeVideoRotate90Clockwise(videoPath, info.vCodecName, bit_rate, outputFile);
        }
        return result;
    }

    //把视频的所有图片截出
    public static int demoGetAllFrames(VideoEditor editor, String videoPath) {

        MediaInfo info = new MediaInfo(videoPath);
        if (info.prepare()) {
            // Frames go into SDKDir.getPicPath() with the prefix img, the folder and prefix that
            // demoSetAllFrames reads back and demoVideoConcat clears.
            return editor.executeGetAllFrames(videoPath, info.vCodecName, SDKDir.getPicPath(), "img");
        } else
            return -1;
    }

    public static int demoGetOneFrame(VideoEditor editor, String videoPath, float timeSecond, String outputFile) {
        MediaInfo info = new MediaInfo(videoPath);
        if (info.prepare()) {
            // timeSecond picks the frame; the decoder name comes from the probe.
            return editor.executeGetOneFrame(videoPath, info.vCodecName, timeSecond, outputFile);
        } else
            return -1;
    }


    //制图片, 生成mp4
    public static int demoSetAllFrames(VideoEditor editor, String picPath, float timeSecond, String outputFile) {
        // Reads img-prefixed pictures from picPath and always passes the fixed values 14 and
        // 3000000 to the editor.
        return editor.executeConvertPictureToVideo(picPath, "img", 14, outputFile, 3000000);
    }


    /**
     * Any existing destination is deleted first, even when the source is missing, in which case
     * nothing new is written. Every exception is printed and swallowed, so the caller cannot tell
     * success from failure.
     */
    public static void copyFile(String inputFile, String outputFile) {
        try {
            int bytesum = 0;
            File file = new File(inputFile);
            File dealfile = new File(outputFile);
            if (dealfile.exists()) dealfile.delete();

            if (file.exists()) { // 文件存在时
                InputStream inStream = null;
                FileOutputStream fs = null;
                try {
                    inStream = new FileInputStream(inputFile); // 读入原文件

                    fs = new FileOutputStream(outputFile);
                    // Copies in 1444-byte chunks and prints the running byte total after each
                    // read.
                    byte[] buffer = new byte[1444];
                    int byteread = 0; // 读取的字节数
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; // 字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    // Nested finally blocks close the output even if closing the input throws.
                    try {
                        if (inStream != null) inStream.close();
                    } finally {
                        if (fs != null) fs.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void demoConcatMP4(String[] inputFiles, String outputFile, boolean bReencode) {
        // Creates a new VideoCenter for each call and passes bReencode through unchanged.
        VideoCenter videoEditor = new VideoCenter();
        videoEditor.concat(inputFiles, outputFile, bReencode);
    }

    public static void executeAudioDelayMix(String videoPath, String mp3Path, String outPath, float delay, float volume) {
        VideoEditor videoEditor = new VideoEditor();
        // A positive volume selects the merge overload that takes it; zero or a negative value
        // uses the one with only the delay.
        if(volume>0){
            videoEditor.executeVideoMergeAudio(videoPath, mp3Path, outPath, delay,volume);
        }else{
            videoEditor.executeVideoMergeAudio(videoPath, mp3Path, outPath, delay);
        }
    }
}
