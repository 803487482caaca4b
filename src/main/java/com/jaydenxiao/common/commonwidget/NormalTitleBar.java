/*
 * Builds the whole title bar in code rather than from a layout. The constructor creates each child
 * view in a fixed order and places it with RelativeLayout rules, and the setters and getters then
 * act on those stored views. The left image and the title start visible. The tabs, indicator
 * lines, right image, right text and dot start hidden until a setter shows them. The radio group,
 * first tab and both lines are exposed through getters, so the screen switches tabs and moves the
 * indicator itself.
 */
package com.jaydenxiao.common.commonwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaydenxiao.common.R;

/**
 * The title bar of the app's screens: a back image on the left, a title (or two radio tabs with
 * their indicator lines) in the middle, and an image or a text on the right with an unread dot.
 * Clicks reach the screen's OnClickListener with the ids iv_left, image_right and tv_right.
 */
public class NormalTitleBar extends RelativeLayout {
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvTitle;
    private TextView tvRight;
    private View dot;
    private RadioGroup rg;
    private RadioButton rb1;
    /**
     * Holds line1 on the left and line2 on the right, each 80dp of the 160dp strip under the tabs;
     * line2 starts invisible, so only the first tab is marked.
     */
    private RelativeLayout rlLine;
    private View line1;
    private View line2;

    public NormalTitleBar(Context context) {
        this(context, null);
    }

    public NormalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp in pixels, used as the bar's minimum height and as the square size of both side
        // images; at density 2.0 this is 96px.
        int size = dp(48);
        setMinimumHeight(size);

        ivLeft = new ImageView(context);
        ivLeft.setId(R.id.iv_left);
        ivLeft.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(ivLeft, lp);

        tvTitle = new TextView(context);
        tvTitle.setId(R.id.tv_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.BLACK);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(tvTitle, lp);

        rg = new RadioGroup(context);
        rg.setOrientation(LinearLayout.HORIZONTAL);
        rb1 = tab(context, R.id.rb1, R.string.music_online);
        // The first tab starts checked, as its indicator line does.
        rb1.setChecked(true);
        rg.addView(rb1);
        rg.addView(tab(context, R.id.rb2, R.string.music_local));
        rg.setVisibility(GONE);
        // 160dp wide, and each tab has width 0 and weight 1, so each tab gets 80dp and sits
        // directly over its 80dp indicator line.
        lp = new LayoutParams(dp(160), size);
        lp.addRule(CENTER_IN_PARENT);
        addView(rg, lp);

        rlLine = new RelativeLayout(context);
        line1 = line(context, ALIGN_PARENT_LEFT);
        line2 = line(context, ALIGN_PARENT_RIGHT);
        // Each line is passed its own RelativeLayout params from line(), so the side rule set
        // there takes effect inside rlLine.
        rlLine.addView(line1, line1.getLayoutParams());
        rlLine.addView(line2, line2.getLayoutParams());
        line2.setVisibility(INVISIBLE);
        rlLine.setVisibility(GONE);
        lp = new LayoutParams(dp(160), dp(2));
        // At the bar's foot by margin: a child aligned to the parent's bottom would stretch the
        // wrap_content bar over the whole screen.
        lp.topMargin = size - dp(2);
        lp.addRule(CENTER_HORIZONTAL);
        addView(rlLine, lp);

        ivRight = new ImageView(context);
        ivRight.setId(R.id.image_right);
        ivRight.setScaleType(ImageView.ScaleType.CENTER);
        ivRight.setVisibility(GONE);
        lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(ivRight, lp);

        tvRight = new TextView(context);
        tvRight.setId(R.id.tv_right);
        tvRight.setPadding(dp(12), 0, dp(12), 0);
        tvRight.setVisibility(GONE);
        // Aligned to the same right edge as ivRight, so the two overlap if both are shown; each
        // has its own visibility setter.
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(tvRight, lp);

        dot = new View(context);
        dot.setBackgroundColor(Color.RED);
        dot.setVisibility(GONE);
        lp = new LayoutParams(dp(8), dp(8));
        lp.addRule(ALIGN_PARENT_RIGHT);
        // The 10dp top and right margins place the dot near the top-right corner, over the right
        // image or text.
        lp.setMargins(0, dp(10), dp(10), 0);
        addView(dot, lp);
    }

    private RadioButton tab(Context context, int id, int text) {
        RadioButton rb = new RadioButton(context);
        rb.setId(id);
        rb.setText(text);
        // Null removes the radio circle, leaving text-only tabs.
        rb.setButtonDrawable(null);
        rb.setGravity(Gravity.CENTER);
        rb.setLayoutParams(new RadioGroup.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return rb;
    }

    private View line(Context context, int side) {
        View line = new View(context);
        line.setBackgroundColor(Color.BLACK);
        LayoutParams lp = new LayoutParams(dp(80), LayoutParams.MATCH_PARENT);
        lp.addRule(side);
        line.setLayoutParams(lp);
        return line;
    }

    private int dp(int value) {
        // The cast truncates rather than rounds: 10dp at density 1.5 gives 15px, and 1dp at
        // density 0.75 gives 0.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setLeftImagSrc(int resId) {
        ivLeft.setImageResource(resId);
    }

    public void setLeftImagVisibility(boolean visible) {
        ivLeft.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnLeftImagListener(OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setTitleText(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setTitleSize(int sp) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setRightImagSrc(int resId) {
        // Setting the image also shows it; the right text's setter leaves visibility alone.
        ivRight.setImageResource(resId);
        ivRight.setVisibility(VISIBLE);
    }

    public void setRightImagVisibility(boolean visible) {
        ivRight.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnRightImagListener(OnClickListener listener) {
        ivRight.setOnClickListener(listener);
    }

    public ImageView getRightImage() {
        return ivRight;
    }

    public void setRightTitle(String text) {
        tvRight.setText(text);
    }

    public void setRightTitleColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setRightTitleVisibility(boolean visible) {
        tvRight.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnRightTextListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    public void setDotVisibility(boolean visible) {
        dot.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the two radio tabs in place of the title.
     */
    public void setRbVisible(boolean visible) {
        rg.setVisibility(visible ? VISIBLE : GONE);
        // The title and the tab group swap visibility, so only one of them fills the centre.
        tvTitle.setVisibility(visible ? GONE : VISIBLE);
    }

    public RadioGroup getRg() {
        return rg;
    }

    public RadioButton getRb1() {
        return rb1;
    }

    public RelativeLayout getRlLine() {
        return rlLine;
    }

    public View getLine1() {
        return line1;
    }

    public View getLine2() {
        return line2;
    }
}
