/*
 * Renders one voice category entry with its name and a pressed or normal background, chosen by the
 * bottom-row choose flag. A download icon shows only for categories that are not local.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VoiceCategory;

public class VoiceMixtureCategoryItemViewHolder extends BaseViewHolder {
    @Bind(R.id.ll)
    RelativeLayout mLinearLayout;
    @Bind(R.id.tv_holder_item_name)
    TextView mTvItemName;
    @Bind(R.id.iv_download)
    ImageView mIvDownLoad;
    private final Context context;
    private final Drawable pressedBackground;
    private final Drawable normalBackground;

    @Override
    public void onBind(int position, Object object) {
        bindCategory(position, (VoiceCategory) object);
    }

    /**
     * Exposes the download icon so other code can act on that view directly.
     */
    public ImageView getDownloadIcon() {
        return mIvDownLoad;
    }

    public VoiceMixtureCategoryItemViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Both drawables are loaded once in the constructor and reused on every bind.
        normalBackground = context.getResources().getDrawable(R.drawable.holder_voice_item);
        pressedBackground = context.getResources().getDrawable(R.drawable.holder_voice_item_press);
    }

    public void bindCategory(int position, VoiceCategory category) {
        mTvItemName.setText(category.getName());
        mLinearLayout.setBackgroundDrawable(category.isBottomItemChoose() ? pressedBackground : normalBackground);
        // GONE rather than INVISIBLE, so a local entry's hidden icon takes no space.
        mIvDownLoad.setVisibility(category.isLocal() ? View.GONE : View.VISIBLE);
    }
}
