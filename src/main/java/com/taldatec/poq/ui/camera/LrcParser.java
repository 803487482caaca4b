/*
 * Reads an .lrc lyrics file stored beside an .mp3 and turns it into an LrcInfo. The constructor
 * derives the path, and parseFile guesses the text encoding with detectEncoding, then reads the
 * file line by line. Each non-empty line goes to parseLine, which either fills the title, artist,
 * album, by or language field, or adds one LrcBean per time tag using parseTimeTag. The beans
 * collect in lrcLines, which parseFile attaches to lrcInfo before returning it.
 */
package com.taldatec.poq.ui.camera;

import android.text.TextUtils;

import com.taldatec.poq.bean.LrcBean;
import com.taldatec.poq.bean.LrcInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcParser {

    /**
     * Beans are kept in file order, and a line with several time tags adds one bean per tag, so
     * the list is not sorted by time.
     */
    ArrayList<LrcBean> lrcLines = new ArrayList();
    private LrcInfo lrcInfo = new LrcInfo();
    /**
     * 歌词文件路径
     */
    private String lrcPath;
    /**
     * 歌词文件输入流
     */
    private InputStream inputStream;
    /**
     * 保存当前歌词时间
     */
    private long currentTime;
    /**
     * 保存当前歌词文本
     */
    private String currentText;

    /**
     * Static, so each parseFile call overwrites the value seen by every instance.
     */
    public static String encoding = "utf-8";   //"utf-8" "GBK"

    public LrcParser(String mp3Path) {
        if (!TextUtils.isEmpty(mp3Path)) {
            // Replaces each ".mp3" in the path, e.g. /music/a.mp3 becomes /music/a.lrc; a path
            // without it is kept as is.
            this.lrcPath = mp3Path.replace(".mp3", ".lrc");
        }
    }

    // 判断文件的编码格式
    public static String detectEncoding(File fileName) {
        // GBK is returned whenever no rule below picks another encoding, including for an empty
        // file.
        String encoding = "GBK";
        byte[] first3Bytes = new byte[3];
        BufferedInputStream bis = null;
        try {
            boolean checked = false;
            bis = new BufferedInputStream(new FileInputStream(fileName));
            bis.mark(0);
            int read = bis.read(first3Bytes, 0, 3);
            if (read == -1) {
                return encoding;
            }
            // Byte-order marks are checked first; a match settles the encoding without any scan.
            if (first3Bytes[0] == (byte) 0xFF && first3Bytes[1] == (byte) 0xFE) {
                encoding = "UTF-16LE";
                checked = true;
            } else if (first3Bytes[0] == (byte) 0xFE
                    && first3Bytes[1] == (byte) 0xFF) {
                encoding = "UTF-16BE";
                checked = true;
            } else if (first3Bytes[0] == (byte) 0xEF
                    && first3Bytes[1] == (byte) 0xBB
                    && first3Bytes[2] == (byte) 0xBF) {
                encoding = "UTF-8";
                checked = true;
            }
            // Rewinds to the start so the scan below sees the first bytes again.
            bis.reset();
            if (!checked) {
                int loc = 0;
                // Bytes below 0x80, and pairs of 0xC0–0xDF followed by 0x80–0xBF, let the scan
                // continue. A byte of 0xF0 or more, a lone 0x80–0xBF byte or a broken sequence
                // stops the scan and leaves GBK. Only a full run of 0xE0–0xEF followed by two
                // 0x80–0xBF bytes switches to UTF-8.
                while ((read = bis.read()) != -1) {
                    loc++;
                    if (read >= 0xF0)
                        break;
                    if (0x80 <= read && read <= 0xBF)
                        // 单独出现BF以下的，也算是GBK
                        break;
                    if (0xC0 <= read && read <= 0xDF) {
                        read = bis.read();
                        if (0x80 <= read && read <= 0xBF)
                            // 双字节 (0xC0 - 0xDF) (0x80 -
                            // 0xBF),也可能在GB编码内
                            continue;
                        else
                            break;
                    } else if (0xE0 <= read && read <= 0xEF) {// 也有可能出错，但是几率较小
                        read = bis.read();
                        if (0x80 <= read && read <= 0xBF) {
                            read = bis.read();
                            if (0x80 <= read && read <= 0xBF) {
                                encoding = "UTF-8";
                                break;
                            } else
                                break;
                        } else
                            break;
                    }
                }
                System.out.println(loc + " " + Integer.toHexString(read));
            }
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ignored) {
                }
            }
        }
        return encoding;
    }

    public LrcInfo parseFile() {
        try {
            encoding = detectEncoding(new File(this.lrcPath));
            inputStream = new FileInputStream(this.lrcPath);
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, encoding));
            String line = "";
            //字符串一行一行的读取
            while ((line = br.readLine()) != null) {
                // 如果 line 为空字符串，继续读下一行
                if (line.equals(""))
                    continue;
                this.parseLine(line);
            }
            lrcInfo.setLrcLists(lrcLines);
            return lrcInfo;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LrcBean lrcBean = new LrcBean();
            lrcBean.setContent("");
            lrcLines.add(lrcBean);
            lrcInfo.setLrcLists(lrcLines);
            return lrcInfo;
        } catch (IOException e) {
            e.printStackTrace();
            LrcBean lrcBean = new LrcBean();
            lrcBean.setContent("");
            lrcLines.add(lrcBean);
            lrcInfo.setLrcLists(lrcLines);
            return lrcInfo;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private LrcInfo parseLine(String line) {
        // Metadata tags keep the text between the four-character prefix and the last ']', e.g.
        // [ti:Song] gives Song.
        if (line.startsWith("[ti:") && line.contains("]")) {
            lrcInfo.setTitle(line.substring(4, line.lastIndexOf("]")));
        } else if (line.startsWith("[ar:") && line.contains("]")) {
            lrcInfo.setArtist(line.substring(4, line.lastIndexOf("]")));
        } else if (line.startsWith("[al:") && line.contains("]")) {
            lrcInfo.setAlbum(line.substring(4, line.lastIndexOf("]")));
        } else if (line.startsWith("[by:") && line.contains("]")) {
            lrcInfo.setBySomeBody(line.substring(4, line.lastIndexOf("]")));
        } else if (line.startsWith("[la:") && line.contains("]")) {
            lrcInfo.setLanguage(line.substring(4, line.lastIndexOf("]")));
        } else { //如果歌词显示正常一般走这里
            // Matches [m:s.xx] or [m:s], with one or two digits per field; a line with no such tag
            // adds nothing.
            Pattern timePattern = Pattern.compile("\\[(\\d{1,2}:\\d{1,2}\\.\\d{1,2})\\]|\\[(\\d{1,2}:\\d{1,2})\\]");
            Matcher matcher = timePattern.matcher(line);
            while (matcher.find()) {
                matcher.group();
                matcher.start();
                matcher.end();

                // groupCount is 2 here, but only group 0, the whole bracketed tag, is used; its
                // brackets are stripped before parsing.
                int count = matcher.groupCount();
                for (int i = 0; i < count; i++) {
                    final String temp = matcher.group(i);
                    if (i == 0) {    //歌词的时间标签，如0:48.35
                        currentTime = parseTimeTag(temp.substring(1, temp.length() - 1));
                    }
                }
                // The text is the last piece left after splitting on every tag, so
                // [00:12.30][01:05]Hi adds two beans, at 12300 and 65000 ms, both with Hi. A line
                // made only of tags splits to an empty array and gets empty text.
                String[] content = timePattern.split(line);
                if (content.length == 0) {   //歌词为空的存在
                    currentText = "";
                } else {
                    currentText = content[content.length - 1];
                }
                LrcBean lrcBean = new LrcBean();
                lrcBean.setCurrentTime(currentTime);
                lrcBean.setContent(currentText);
                lrcLines.add(lrcBean);
            }
        }
        return lrcInfo;
    }

    /*
   * 解析歌词时间
   * @param timeStr timeStr 00:20.20
   * @return 毫秒
   */
    private long parseTimeTag(String timeStr) {
        int minute = 0;
        int second = 0;
        int millis = 0;

        // Fraction digits count as hundredths: 00:20.20 gives 0*60000 + 20*1000 + 20*10 = 20200
        // ms.
        String[] times = timeStr.split("\\:");
        minute = Integer.parseInt(times[0]);
        if (times[1].contains(".")) { //有些xx是xx.xx
            String[] temp = times[1].split("\\.");
            second = Integer.parseInt(temp[0]);
            millis = Integer.parseInt(temp[1]);
        } else {  //有些时间是00:00
            second = Integer.parseInt(times[1]);
        }


        return minute * 60 * 1000 + second * 1000 + millis * 10;
    }

}
