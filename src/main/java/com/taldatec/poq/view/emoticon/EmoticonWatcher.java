/*
 * Replaces emoticon tags such as [/001] in text with EmoticonSpan images. filter is the edit-time
 * path attached by EmoticonHelper.addEmoticonWatcher: it clears old spans from the edit position
 * onward and rescans only that tail. replaceEmoticons is the one-shot path used for display text.
 * Both look each match up in EmoticonTable.TAG_TO_IMAGE, leave unknown tags as plain text, and
 * build spans in insertDrawableSpan.
 */
package com.taldatec.poq.view.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.EditText;

import com.taldatec.poq.app.UmengEvents;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将输入框中的表情标记替换为图片
 */
public class EmoticonWatcher extends sj.keyboard.interfaces.EmoticonFilter {
    //[/1234]
    public static final Pattern EMOTICON_PATTERN = Pattern.compile("\\[/[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]");
    
    /**
     * Starts at -1; the first filter call sets it to the EditText's font height and keeps it for
     * all later calls.
     */
    private int imageSize = -1;

    public static Matcher matchEmoticons(CharSequence text) {
        return EMOTICON_PATTERN.matcher(text);
    }

    @Override
    public void filter(EditText et, CharSequence text, int start, int lengthBefore, int lengthAfter) {
        imageSize = imageSize == -1 ? sj.keyboard.utils.EmoticonsKeyboardUtils.getFontHeight(et) : imageSize;
		
        // 先清理EditText中已加载的Span
        removeSpans(et.getText(), start, text.toString().length());
        UmengEvents.trackEmoji(et.getContext(), text.toString());
        
        // Only the tail from start is matched, so positions are shifted by start. For start 5, a
        // tag found at 0 to 6 in the tail gets a span over 5 to 11, inside the range whose spans
        // were just removed.
        Matcher matcher = matchEmoticons(text.toString().substring(start, text.toString().length()));
        if (matcher != null) {
        	// matcher.find() 找到了
            while (matcher.find()) {
                String tag = matcher.group();
                // emoticonFileName为表情的图片名称
                String emoticonFileName = EmoticonTable.TAG_TO_IMAGE.get(tag);
                if (!TextUtils.isEmpty(emoticonFileName)) {
                	// 将表情的文字描述, 转换成图片
                    insertDrawableSpan(et.getContext(), et.getText(), emoticonFileName, imageSize,
                            matcher.start()+start, matcher.end()+start);
                }
            }
        }
    }

    public static Spannable replaceEmoticons(Context context, Spannable inEtValue, CharSequence text, int imageSize) {
        Spannable spannable = inEtValue;
        // Positions are found in text but applied to inEtValue, so both must hold the same
        // characters. Spans are added to inEtValue itself, which is also what is returned.
        Matcher matcher = matchEmoticons(text);
        if (matcher != null) {
            while (matcher.find()) {
                String tag = matcher.group();
                String emoticonFileName = EmoticonTable.TAG_TO_IMAGE.get(tag);
                if (!TextUtils.isEmpty(emoticonFileName)) {
                    insertDrawableSpan(context, spannable, emoticonFileName, imageSize, matcher.start(), matcher.end());
                }
            }
        }
        return spannable;
    }

    private void removeSpans(Spannable spannable, int start, int end){
        // An empty range has nothing to clear; otherwise every EmoticonSpan overlapping start to
        // end is removed.
        if(start == end) return;
        sj.keyboard.widget.EmoticonSpan[] spans = spannable.getSpans(start, end, sj.keyboard.widget.EmoticonSpan.class);
        for (int i = 0; i < spans.length; i++) {
            spannable.removeSpan(spans[i]);
        }
    }

    /**
     * 将Drawable添加到Span，并设置到Spannable里面
     *
     * @param context         the context
     * @param spannable       the spannable
     * @param emoticonFileName 表情的图片名称
     * @param start           the start
     * @param end             the end
     */
    public static void insertDrawableSpan(Context context, Spannable spannable, String emoticonFileName,
                                          int imageSize, int start, int end) {
        // When getDrawableFromAssets(...) gives null, the tag stays plain text.
        Drawable d = getDrawableFromAssets(context, emoticonFileName);
        if (d != null) {
        	int height;
        	// -1 keeps the drawable's own width and height; any other value gives a square of that
        	// many pixels.
        	if(imageSize == -1){
        		height = d.getIntrinsicHeight();
        		imageSize = d.getIntrinsicWidth();
        	}else{
        		height = imageSize;
        	}
            d.setBounds(0, 0, imageSize, height);
            sj.keyboard.widget.EmoticonSpan imageSpan = new sj.keyboard.widget.EmoticonSpan(d);
            // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the span, but text
            // inserted at its end does not.
            spannable.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
