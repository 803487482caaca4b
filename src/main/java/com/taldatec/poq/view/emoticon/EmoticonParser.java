/*
 * Turns lines of the form file,tag into EmoticonEntity objects for the keyboard, keeping their
 * order.
 */
package com.taldatec.poq.view.emoticon;

import android.text.TextUtils;

import java.util.ArrayList;

public class EmoticonParser {

    public static ArrayList<sj.keyboard.data.EmoticonEntity> parseEmoticons(String[] lines, sj.keyboard.utils.imageloader.ImageBase.Scheme tagStart) {
        ArrayList<sj.keyboard.data.EmoticonEntity> mData = null;
        try {
            mData = new ArrayList<sj.keyboard.data.EmoticonEntity>();
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (!TextUtils.isEmpty(line)) {
                    // Each non-empty line is trimmed and split on commas, and only lines with
                    // exactly two parts are kept, so a tag containing a comma drops its whole
                    // line.
                    String[] split = line.trim().split(",");
                    if (split != null && split.length == 2) {
                        String emoticonFile = null;
                        if (tagStart == sj.keyboard.utils.imageloader.ImageBase.Scheme.DRAWABLE) {
                            // With the DRAWABLE scheme, the part from the last dot onward is cut
                            // off, so 001.png becomes toUri("001"); other schemes pass 001.png
                            // unchanged.
                            if (split[0].contains(".")) {
                                emoticonFile = tagStart.toUri(split[0].substring(0, split[0].lastIndexOf(".")));
                            } else {
                                emoticonFile = tagStart.toUri(split[0]);
                            }
                        } else {
                            emoticonFile = tagStart.toUri(split[0]);
                        }
                        String emoticonCharacter = split[1];
                        sj.keyboard.data.EmoticonEntity mEmoticonEntity = new sj.keyboard.data.EmoticonEntity(emoticonFile, emoticonCharacter);
                        mData.add(mEmoticonEntity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from a null array, makes the method return null instead
            // of a partial list.
            mData = null;
        }


        return mData;
    }
}
