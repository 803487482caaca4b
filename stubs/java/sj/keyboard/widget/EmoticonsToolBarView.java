/* Stand-in for the XhsEmoticonsKeyboard library (com.github.w446108264:XhsEmoticonsKeyboard), which no registry serves. */
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sj.keyboard.data.PageSetEntity;

/** The row under the emoticon pages, with fixed buttons at its left and right ends. */
public class EmoticonsToolBarView extends LinearLayout {

    private final int itemWidth;
    private final int itemPadding;

    public EmoticonsToolBarView(Context context) {
        this(context, null);
    }

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemWidth = (int) (56 * density);
        itemPadding = (int) (10 * density);
        // Fills the middle, so left items stay left and right items right.
        addView(new View(context), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Adds a button showing the image resource rec. All page sets share one pager here, so the
     * button opens no set of its own and pageSetEntity goes unused.
     */
    public void addFixedToolItemView(boolean isRight, int rec, PageSetEntity pageSetEntity, OnClickListener onClickListener) {
        ImageView item = new ImageView(getContext());
        item.setImageResource(rec);
        item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        item.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        item.setOnClickListener(onClickListener);
        LayoutParams lp = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
        if (isRight) {
            addView(item, lp);
        } else {
            addView(item, 0, lp);
        }
    }
}
