package com.taldatec.poq.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * One line of text that scrolls sideways without end while the marquee runs.
 */
public class MultiLineMarqueeTextView extends AppCompatTextView {

    public MultiLineMarqueeTextView(Context context) {
        this(context, null);
    }

    public MultiLineMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    public void setMarqueeText(String text) {
        setText(text);
    }

    /**
     * TextView runs its marquee while the view is selected.
     */
    public void startMarquee() {
        setSelected(true);
    }

    public void stopMarquee() {
        setSelected(false);
    }
}
