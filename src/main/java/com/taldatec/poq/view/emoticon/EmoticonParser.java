package com.taldatec.poq.view.emoticon;

import android.text.TextUtils;

import java.util.ArrayList;

public class EmoticonParser {

    /**
     * Lines are trimmed and split on ",". Empty lines and lines without exactly two parts are
     * skipped. For DRAWABLE the text after the last dot is dropped, so "001.png" becomes "001".
     * Any exception yields null, not a partial list.
     */
    public static ArrayList<sj.keyboard.b.a_2> parseEmoticons(String[] lines, sj.keyboard.d.a.a_2.a_3 tagStart) {
        ArrayList<sj.keyboard.b.a_2> mData = null;
        try {
            mData = new ArrayList<sj.keyboard.b.a_2>();
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (!TextUtils.isEmpty(line)) {
                    String[] split = line.trim().split(",");
                    if (split != null && split.length == 2) {
                        String emoticonFile = null;
                        if (tagStart == sj.keyboard.d.a.a_2.a_3.DRAWABLE) {
                            if (split[0].contains(".")) {
                                emoticonFile = tagStart.b(split[0].substring(0, split[0].lastIndexOf(".")));
                            } else {
                                emoticonFile = tagStart.b(split[0]);
                            }
                        } else {
                            emoticonFile = tagStart.b(split[0]);
                        }
                        String emoticonCharacter = split[1];
                        sj.keyboard.b.a_2 mEmoticonEntity = new sj.keyboard.b.a_2(emoticonFile, emoticonCharacter);
                        mData.add(mEmoticonEntity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mData = null;
        }


        return mData;
    }
}
