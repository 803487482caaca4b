/*
 * Puts the views of NewVideoViewHolder's layout into its fields and routes taps on some of them to
 * clickVideoView. bind looks up each view by resource id in source through ButterKnife's Finder,
 * casts it to the field's declared type and stores it on the target. Nine views get a
 * DebouncingOnClickListener that forwards the tap to target.clickVideoView. Two of them, iv_share
 * and tv_comment, get the listener without a field. unbind clears the same fields after bind has
 * filled them for that target.
 */
package com.taldatec.poq.ui.home.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldatec.poq.R;

/**
 * Generic over T, so the binder also serves subclasses of NewVideoViewHolder. It writes
 * package-private fields and calls the package-private clickVideoView, which Java allows only from
 * the same package.
 */
public class NewVideoViewHolder$$ViewBinder<T extends NewVideoViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView treats a missing id as an error. Its description string names the field,
     * the method or both, for that error's message. castView then converts the found view to the
     * type of the field it is assigned to.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every view that also gets a click listener, so
        // setOnClickListener is called on the same instance that was just cast into the field.
        View view;
        view = finder.findRequiredView(source, R.id.video_view, "field 'player'");
        target.player = finder.castView(view, R.id.video_view, "field 'player'");
        view = finder.findRequiredView(source, R.id.guide_ll, "field 'guideLayout' and method 'clickVideoView'");
        target.guideLayout = finder.castView(view, R.id.guide_ll, "field 'guideLayout'");
        // guide_ll taps reach clickVideoView one at a time. Its own two-tap timing decides whether
        // a heart appears, so both taps of a double tap have to get through this listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener calls the same method and passes the clicked view, so
                // clickVideoView tells the sources apart only by view id.
                target.clickVideoView(p0);
            }
        });
        // Views without a click method are found and cast in one expression, because the looked-up
        // view is not needed after the assignment.
        target.rootLayout = finder.castView(finder.findRequiredView(source, R.id.container, "field 'rootLayout'"), R.id.container, "field 'rootLayout'");
        target.circle = finder.castView(finder.findRequiredView(source, R.id.circle, "field 'circle'"), R.id.circle, "field 'circle'");
        target.followTv = finder.castView(finder.findRequiredView(source, R.id.follow_guide, "field 'followTv'"), R.id.follow_guide, "field 'followTv'");
        target.videoCover = finder.castView(finder.findRequiredView(source, R.id.video_cover, "field 'videoCover'"), R.id.video_cover, "field 'videoCover'");
        target.mShineButton = finder.castView(finder.findRequiredView(source, R.id.favort, "field 'mShineButton'"), R.id.favort, "field 'mShineButton'");
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon' and method 'clickVideoView'");
        target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoView(p0);
            }
        });
        target.mIvIconBg = finder.castView(finder.findRequiredView(source, R.id.iv_icon_bg, "field 'mIvIconBg'"), R.id.iv_icon_bg, "field 'mIvIconBg'");
        target.mMarqueeTextView = finder.castView(finder.findRequiredView(source, R.id.marquee, "field 'mMarqueeTextView'"), R.id.marquee, "field 'mMarqueeTextView'");
        target.mCircleImageView = finder.castView(finder.findRequiredView(source, R.id.iv_cicle, "field 'mCircleImageView'"), R.id.iv_cicle, "field 'mCircleImageView'");
        // The fragment_view id is bound to mMyButton, the gesture view that reports the single and
        // double taps the holder handles.
        target.mMyButton = finder.castView(finder.findRequiredView(source, R.id.fragment_view, "field 'mMyButton'"), R.id.fragment_view, "field 'mMyButton'");
        target.mBVMusic = finder.castView(finder.findRequiredView(source, R.id.bv_mucis, "field 'mBVMusic'"), R.id.bv_mucis, "field 'mBVMusic'");
        view = finder.findRequiredView(source, R.id.tv_topic_name, "field 'mTvTopicName' and method 'clickVideoView'");
        target.mTvTopicName = finder.castView(view, R.id.tv_topic_name, "field 'mTvTopicName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'clickVideoView'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoView(p0);
            }
        });
        target.mTvSign = finder.castView(finder.findRequiredView(source, R.id.tv_sign, "field 'mTvSign'"), R.id.tv_sign, "field 'mTvSign'");
        view = finder.findRequiredView(source, R.id.iv_play_button, "field 'mIvPlayButton' and method 'clickVideoView'");
        target.mIvPlayButton = finder.castView(view, R.id.iv_play_button, "field 'mIvPlayButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoView(p0);
            }
        });
        target.mIvFollow = finder.castView(finder.findRequiredView(source, R.id.iv_follow, "field 'mIvFollow'"), R.id.iv_follow, "field 'mIvFollow'");
        view = finder.findRequiredView(source, R.id.iv_danmu, "field 'mIvDanMu' and method 'clickVideoView'");
        target.mIvDanMu = finder.castView(view, R.id.iv_danmu, "field 'mIvDanMu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoView(p0);
            }
        });
        target.mTvFavouriteCount = finder.castView(finder.findRequiredView(source, R.id.tv_favort_count, "field 'mTvFavouriteCount'"), R.id.tv_favort_count, "field 'mTvFavouriteCount'");
        target.mTvCommentCount = finder.castView(finder.findRequiredView(source, R.id.tv_comment_count, "field 'mTvCommentCount'"), R.id.tv_comment_count, "field 'mTvCommentCount'");
        view = finder.findRequiredView(source, R.id.tv_category_name, "field 'mTvCategoryName' and method 'clickVideoView'");
        target.mTvCategoryName = finder.castView(view, R.id.tv_category_name, "field 'mTvCategoryName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoView(p0);
            }
        });
        target.mTvFeatured = finder.castView(finder.findRequiredView(source, R.id.tv_featured, "field 'mTvFeatured'"), R.id.tv_featured, "field 'mTvFeatured'");
        // voicLine and bv_mucis are ids as they appear in the resources, so they must stay spelled
        // as they are here to match the layout.
        target.mVoiceLine = finder.castView(finder.findRequiredView(source, R.id.voicLine, "field 'mVoiceLine'"), R.id.voicLine, "field 'mVoiceLine'");
        target.rlTitle = finder.castView(finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'"), R.id.rl_title, "field 'rlTitle'");

        // iv_share and tv_comment get a listener but no field. The holder reacts to their taps
        // without holding the views, and unbind has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.iv_share, "method 'clickVideoView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoView(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_comment, "method 'clickVideoView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoView(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.player = null;
        target.guideLayout = null;
        target.rootLayout = null;
        target.circle = null;
        target.followTv = null;
        target.videoCover = null;
        target.mShineButton = null;
        target.mIvIcon = null;
        target.mIvIconBg = null;
        target.mMarqueeTextView = null;
        target.mCircleImageView = null;
        target.mMyButton = null;
        target.mBVMusic = null;
        target.mTvTopicName = null;
        target.mTvName = null;
        target.mTvSign = null;
        target.mIvPlayButton = null;
        target.mIvFollow = null;
        target.mIvDanMu = null;
        target.mTvFavouriteCount = null;
        target.mTvCommentCount = null;
        target.mTvCategoryName = null;
        target.mTvFeatured = null;
        target.mVoiceLine = null;
        target.rlTitle = null;
    }

}
