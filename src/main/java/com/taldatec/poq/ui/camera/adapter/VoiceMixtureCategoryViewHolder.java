/*
 * Renders one voice category tab as a single text view holding its name. The background follows
 * the top-row choose flag, while the item holder reads the bottom-row flag, so the two rows track
 * selection through separate flags.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VoiceCategory;

public class VoiceMixtureCategoryViewHolder extends BaseViewHolder {

    @Bind(R.id.tv_category_name)
    TextView mTvCategoryName;
    private final Context context;
    private final Drawable pressedBackground;
    private final Drawable normalBackground;

    @Override
    public void onBind(int position, Object object) {
        bindCategory(position, (VoiceCategory) object);
    }

    public VoiceMixtureCategoryViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Both backgrounds are fetched once here and swapped on each bind.
        normalBackground = context.getResources().getDrawable(R.drawable.holder_voice_category_item);
        pressedBackground = context.getResources().getDrawable(R.drawable.holder_voice_category_item_press);

    }

    public void bindCategory(int position, VoiceCategory category) {
        // Set on every bind so a recycled view never keeps a previous category's state.
        mTvCategoryName.setBackgroundDrawable(category.isTopItemChoose() ? pressedBackground : normalBackground);
        mTvCategoryName.setText(category.getName());
    }
}
