/*
 * Binds MainActivity's layout views to its fields, wires two click sources, and clears the fields
 * again on unbind. bind looks up each view by resource id through the supplied Finder, casts it to
 * the field's declared type and stores it on the target. The cancel image and the blank area each
 * get a debounced listener, and both listeners call target.onBack. unbind nulls the same
 * twenty-one fields that bind filled, so it belongs after bind for the same target.
 */
package com.taldatec.poq.ui.main.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.irecyclerview.IRecyclerView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.taldatec.poq.R;
import com.taldatec.poq.view.VideoUploadSuccessShareView;
import com.taldatec.poq.view.navigatoion.NavigationTabBar;

import sj.keyboard.XhsEmoticonsKeyBoard;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each looked-up view in turn. Each castView call repeats the id and the
        // field description, so a view of the wrong type is reported against that field.
        View view;
        // findRequiredView expects the id to exist in the inflated layout. The quoted description
        // names the field in the error raised when it is missing.
        view = finder.findRequiredView(source, R.id.fragment_main_bottom_container, "field 'mFragmentMainBottomContainer'");
        target.mFragmentMainBottomContainer = (RadioGroup) finder.castView(view, R.id.fragment_main_bottom_container, "field 'mFragmentMainBottomContainer'");
        view = finder.findRequiredView(source, R.id.fragment_main_bottom_home, "field 'mFragmentMainBottomHome'");
        target.mFragmentMainBottomHome = (RadioButton) finder.castView(view, R.id.fragment_main_bottom_home, "field 'mFragmentMainBottomHome'");
        view = finder.findRequiredView(source, R.id.fragment_main_bottom_found, "field 'mFragmentMainBottomFound'");
        target.mFragmentMainBottomFound = (RadioButton) finder.castView(view, R.id.fragment_main_bottom_found, "field 'mFragmentMainBottomFound'");
        view = finder.findRequiredView(source, R.id.unread_msg, "field 'unreadMsg'");
        target.unreadMsg = (TextView) finder.castView(view, R.id.unread_msg, "field 'unreadMsg'");
        view = finder.findRequiredView(source, R.id.ntb_horizontal, "field 'mTabBar'");
        target.mTabBar = (NavigationTabBar) finder.castView(view, R.id.ntb_horizontal, "field 'mTabBar'");
        view = finder.findRequiredView(source, R.id.iv_circle, "field 'mIvCircle'");
        target.mIvCircle = (ImageView) finder.castView(view, R.id.iv_circle, "field 'mIvCircle'");
        view = finder.findRequiredView(source, R.id.rb_bg, "field 'mRgBg'");
        target.mRgBg = (ImageButton) finder.castView(view, R.id.rb_bg, "field 'mRgBg'");
        view = finder.findRequiredView(source, R.id.ek_bar, "field 'ekBar'");
        target.ekBar = (XhsEmoticonsKeyBoard) finder.castView(view, R.id.ek_bar, "field 'ekBar'");
        view = finder.findRequiredView(source, R.id.comment_layout, "field 'commentLayout'");
        target.commentLayout = (LinearLayout) finder.castView(view, R.id.comment_layout, "field 'commentLayout'");
        view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'mTvCommentCount'");
        target.mTvCommentCount = (TextView) finder.castView(view, R.id.tv_comment_count, "field 'mTvCommentCount'");
        // The description names both the field and onBack, because this one view is stored as
        // mIvCancle and is also a click source.
        view = finder.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancle' and method 'onBack'");
        target.mIvCancle = (ImageView) finder.castView(view, R.id.iv_cancel, "field 'mIvCancle'");
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled, so a quick double tap runs onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mCommentRecyclerView'");
        target.mCommentRecyclerView = (IRecyclerView) finder.castView(view, R.id.recyclerview, "field 'mCommentRecyclerView'");
        view = finder.findRequiredView(source, R.id.vp_horizontal_ntb, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.vp_horizontal_ntb, "field 'viewPager'");
        // mLine is declared as a plain View, so the found view is stored without a cast.
        view = finder.findRequiredView(source, R.id.v_line, "field 'mLine'");
        target.mLine = view;
        view = finder.findRequiredView(source, R.id.record_tip, "field 'recordTip'");
        target.recordTip = (ImageView) finder.castView(view, R.id.record_tip, "field 'recordTip'");
        view = finder.findRequiredView(source, R.id.rl_uploading, "field 'uploadLayout'");
        target.uploadLayout = (RelativeLayout) finder.castView(view, R.id.rl_uploading, "field 'uploadLayout'");
        view = finder.findRequiredView(source, R.id.iv_small_cover, "field 'mSmallCover'");
        target.mSmallCover = (ImageView) finder.castView(view, R.id.iv_small_cover, "field 'mSmallCover'");
        view = finder.findRequiredView(source, R.id.iv_upload_cover, "field 'mIvCover'");
        target.mIvCover = (ImageView) finder.castView(view, R.id.iv_upload_cover, "field 'mIvCover'");
        view = finder.findRequiredView(source, R.id.donut_progress, "field 'mDonutProgress'");
        target.mDonutProgress = (DonutProgress) finder.castView(view, R.id.donut_progress, "field 'mDonutProgress'");
        view = finder.findRequiredView(source, R.id.video_share, "field 'mVideoUploadSuccessShareView'");
        target.mVideoUploadSuccessShareView = (VideoUploadSuccessShareView) finder.castView(view, R.id.video_share, "field 'mVideoUploadSuccessShareView'");
        view = finder.findRequiredView(source, R.id.rl_upload_video, "field 'mRlUploadVideo'");
        target.mRlUploadVideo = (RelativeLayout) finder.castView(view, R.id.rl_upload_video, "field 'mRlUploadVideo'");
        // blank_layout has no field. It is looked up only to attach the second onBack listener, so
        // the layout must still contain it.
        view = finder.findRequiredView(source, R.id.blank_layout, "method 'onBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    /**
     * Only the field references are cleared here. After this call the activity sees null in every
     * bound field until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.mFragmentMainBottomContainer = null;
        target.mFragmentMainBottomHome = null;
        target.mFragmentMainBottomFound = null;
        target.unreadMsg = null;
        target.mTabBar = null;
        target.mIvCircle = null;
        target.mRgBg = null;
        target.ekBar = null;
        target.commentLayout = null;
        target.mTvCommentCount = null;
        target.mIvCancle = null;
        target.mCommentRecyclerView = null;
        target.viewPager = null;
        target.mLine = null;
        target.recordTip = null;
        target.uploadLayout = null;
        target.mSmallCover = null;
        target.mIvCover = null;
        target.mDonutProgress = null;
        target.mVideoUploadSuccessShareView = null;
        target.mRlUploadVideo = null;
    }
}
