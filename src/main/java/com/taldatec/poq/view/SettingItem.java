/*
 * Builds one settings row: each constructor inflates the row layout into this FrameLayout and
 * keeps references to the title, arrow icon, value text, switch, divider and container. Callers
 * configure the row through the text and visibility setters, and use the getters to reach the
 * switch, value text and container for listeners or styling.
 */
package com.taldatec.poq.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldatec.poq.R;

public class SettingItem extends FrameLayout {

    private TextView titleView;
    private ImageView moreIcon;
    private TextView itemText;
    private SwitchButton switchButton;
    private View lineView;
    private RelativeLayout layout;

    public SettingItem(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SettingItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SettingItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The inflated layout must contain these ids, since switchButton is used right away and the
     * setters use the other fields without null checks.
     */
    private void initViews(Context context) {
        //导入布局
        inflate(context, R.layout.activity_setting_content_item, this);
        titleView = findViewById(R.id.tv_seting_name);
        moreIcon = findViewById(R.id.iv_setting_more);
        itemText = findViewById(R.id.tv_setting_text);
        switchButton = findViewById(R.id.switchButton);
        switchButton.setShadowEffect(true);
        switchButton.setEnableEffect(false);
        lineView = findViewById(R.id.view_setting_line);
        layout = findViewById(R.id.rl_layout);
    }

    /**
     * 设置组件标题内容
     * @param itemContent
     */
    public void setItemContent(String itemContent) {
        titleView.setText(itemContent);
    }

    /**
     * 设置更多控制位的显示
     * @param moreVisible
     */
    public void setItemMoreVisible(boolean moreVisible) {
        // GONE drops the view from layout, so its space is freed rather than left blank.
        moreIcon.setVisibility(moreVisible ? VISIBLE : GONE);
    }

    public void setItemTextVisible(boolean textVisible) {
        itemText.setVisibility(textVisible ? VISIBLE : GONE);
    }

    public void setItemText(String textContent) {
        // Setting text also shows the text view, so no separate setItemTextVisible(true) call is
        // needed.
        itemText.setVisibility(VISIBLE);
        itemText.setText(textContent);
    }

    public void setItemSwitchButtonVisible(boolean switchVisible) {
        switchButton.setVisibility(switchVisible ? VISIBLE : GONE);
    }
    public void setLineVisible(boolean lineVisible){
        lineView.setVisibility(lineVisible?VISIBLE:GONE);
    }
    public SwitchButton getSwitchButton() {
        return switchButton;
    }

    public TextView getTvItemText() {
        return itemText;
    }

    public RelativeLayout getLayout() {
        return layout;
    }
}
