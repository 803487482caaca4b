/*
 * Shows the image named by the "icon" intent extra full screen and closes on a tap. initView loads
 * that URI into the bound view, and taps on the image or on the fl view both call onBackPressed.
 */
package com.taldatec.poq.ui.home.activity;

import android.support.v4.app.ActivityCompat;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaydenxiao.common.base.BaseActivity;
import com.taldatec.poq.R;

public class PhotoActivity extends BaseActivity {
    private String imageUrl;
    @Bind(R.id.zoomview)
    SimpleDraweeView mImageView;

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        setfullScreen();
        imageUrl = getIntent().getStringExtra("icon");
        mImageView.setImageURI(imageUrl);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.fl)
    void onExit() {
        onBackPressed();
    }

    /**
     * Overridden so that system back, image taps and the fl click all finish through
     * ActivityCompat.finishAfterTransition, which reverses a shared-element entry transition where
     * the platform supports one and otherwise simply finishes.
     */
    @Override
    public void onBackPressed() {
        ActivityCompat.finishAfterTransition(this);
    }
}
