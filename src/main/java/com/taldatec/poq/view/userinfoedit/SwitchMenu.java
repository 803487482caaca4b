/*
 * A compound view with a title and two option rows, one of which is shown as chosen. selectTop and
 * selectBottom show that row's check image, hide the other row's check image, and swap the two
 * text colors. All three constructors store the context and inflate the layout, so every view
 * field is set before any public method runs. Callers handle clicks themselves by attaching
 * listeners to the row containers returned by getRlTop and getRlBottom.
 */
package com.taldatec.poq.view.userinfoedit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldatec.poq.R;

public class SwitchMenu extends LinearLayout {
    private TextView title;

    private ImageView topCheck;
    private TextView topText;
    private RelativeLayout topLayout;

    private ImageView bottomCheck;
    private TextView bottomText;
    private RelativeLayout bottomLayout;

    private Context context;

    public SwitchMenu(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public SwitchMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public SwitchMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates into this LinearLayout itself, so the ids below are looked up among the new
        // children. Each cast assumes the layout defines that id with the matching view type.
        View.inflate(context, R.layout.layout_switch_menu, this);

        title = (TextView) findViewById(R.id.title);

        topCheck = (ImageView) findViewById(R.id.check_top);
        topText = (TextView) findViewById(R.id.tv_top);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);

        bottomCheck = (ImageView) findViewById(R.id.check_bottom);
        bottomText = (TextView) findViewById(R.id.tv_bottom);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_Bottom);
    }

    public void selectTop() {
        topCheck.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the unchosen check's space, so the rows keep their size
        // when the choice flips.
        bottomCheck.setVisibility(INVISIBLE);
        topText.setTextColor(ContextCompat.getColor(context, R.color.message_text));
        bottomText.setTextColor(ContextCompat.getColor(context, R.color.message_text_gray));
    }

    public void selectBottom() {
        topCheck.setVisibility(INVISIBLE);
        bottomCheck.setVisibility(VISIBLE);
        topText.setTextColor(ContextCompat.getColor(context, R.color.message_text_gray));
        bottomText.setTextColor(ContextCompat.getColor(context, R.color.message_text));
    }

    public void setTexts(String title, String top, String bottom) {
        this.title.setText(title);
        this.topText.setText(top);
        this.bottomText.setText(bottom);
    }

    public RelativeLayout getRlTop() {
        return topLayout;
    }

    public RelativeLayout getRlBottom() {
        return bottomLayout;
    }
}
