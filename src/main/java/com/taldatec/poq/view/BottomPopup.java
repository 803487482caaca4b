/*
 * Shows a full-screen popup with three publishing options: music, recording and video mixing.
 * Building it inflates the layout, wires every option to onClick and plays the entry animation.
 * Every click goes through onClick, which may start an activity and then always runs the exit
 * animation, whose last step dismisses the window. A stored first-use flag is read once at
 * construction. While it is set, a tip is shown and record or video taps only clear the flag.
 */
package com.taldatec.poq.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.ui.camera.FURecorderActivity;
import com.taldatec.poq.ui.camera.VideoMixtureActivity;
import com.taldatec.poq.ui.main.activity.MusicChooseActivity;

public class BottomPopup extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private RelativeLayout tipLayout;
    private RelativeLayout mainArea;
    private RelativeLayout recordOption;
    private RelativeLayout videoOption;
    private RelativeLayout musicOption;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Read once in initViews. onClick stores false in the preference but leaves this field
     * unchanged, so the popup keeps its first-use behaviour until it is dismissed.
     */
    private Boolean firstPublish;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the popup. That thread therefore needs a Looper.
     */
    private Handler handler;

    /**
     * onClick casts context to BaseActivity to start activities, so the option clicks need it to
     * be one.
     */
    public BottomPopup(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.publishwindow, null);
        setContentView(contentView);
        // The layout is inflated with a null parent, so the window size is set here as
        // MATCH_PARENT in both directions.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        handler = new Handler();
        musicOption = (RelativeLayout) contentView.findViewById(R.id.ln1);
        recordOption = (RelativeLayout) contentView.findViewById(R.id.ln2);
        videoOption = (RelativeLayout) contentView.findViewById(R.id.ln3);
        tipLayout = (RelativeLayout) contentView.findViewById(R.id.top);

        musicOption.setOnClickListener(this);
        recordOption.setOnClickListener(this);
        videoOption.setOnClickListener(this);
        tipLayout.setOnClickListener(this);

        mainArea = (RelativeLayout) contentView.findViewById(R.id.rl_mainarea);
        mainArea.setOnClickListener(this);

        // Defaults to true when the key is absent, so tip mode shows until some click in onClick
        // stores false.
        firstPublish = SPUtils.getSharedBooleanData(context, "IS_FIRST_PUBLISH", true);
        animateIn();
    }

    private void animateIn() {
        if (firstPublish) {
            tipLayout.setVisibility(View.VISIBLE);
            recordOption.setBackgroundColor(ContextCompat.getColor(context, R.color.alpha_50_black));
            videoOption.setBackgroundColor(ContextCompat.getColor(context, R.color.alpha_50_black));
        }

        // The options start hidden so each one appears only when its slide-up begins.
        musicOption.setVisibility(View.INVISIBLE);
        recordOption.setVisibility(View.INVISIBLE);
        videoOption.setVisibility(View.INVISIBLE);

        mainArea.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_fade_in));

        // The zero-delay posts run after the constructor returns, in the order they were posted.
        // Music, record and video therefore turn visible and slide up on the next passes of the
        // message loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                musicOption.setVisibility(View.VISIBLE);
                musicOption.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_up));
            }
        }, 0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recordOption.setVisibility(View.VISIBLE);
                recordOption.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_up));
            }
        }, 0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoOption.setVisibility(View.VISIBLE);
                videoOption.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_up));
            }
        }, 0);
    }

    /**
     * dismiss is delayed by the longest exit animation, so the slide-down animations are seen.
     */
    private void animateOut() {
        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
        mainArea.startAnimation(fadeOut);
        // For example, hints of 200 ms and 300 ms give a dismiss delay of 300 ms.
        long exitDuration = Math.max(fadeOut.computeDurationHint(),
                AnimationUtils.loadAnimation(context, R.anim.anim_translate_down).computeDurationHint());

        // Dismiss is posted first but has the longest delay, so the zero-delay posts below run
        // before it and start each slide-down.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, exitDuration);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The option is set INVISIBLE right after its slide-down starts, so it stays
                // hidden once the animation ends.
                musicOption.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_down));
                musicOption.setVisibility(View.INVISIBLE);
            }
        }, 0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // GONE removes the tip from the layout at once, with no exit animation.
                tipLayout.setVisibility(View.GONE);
            }
        }, 0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recordOption.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_down));
                recordOption.setVisibility(View.INVISIBLE);
            }
        }, 0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoOption.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_down));
                videoOption.setVisibility(View.INVISIBLE);
            }
        }, 0);
    }

    // 代替dismiss()，用于触发动画
    public void close() {
        animateOut();
    }

    @Override
    public void onClick(View v) {
        // Every case ends in animateOut, so any tap closes the popup, including taps on the tip or
        // the background area.
        switch (v.getId()) {
            case R.id.top:
                SPUtils.setSharedBooleanData(context, "IS_FIRST_PUBLISH", false);
                break;
            case R.id.ln2:
                // In first-use mode a record tap only clears the flag. Otherwise it opens the
                // recorder and logs a start-record event tagged "noMusic".
                if (firstPublish) {
                    SPUtils.setSharedBooleanData(context, "IS_FIRST_PUBLISH", false);
                } else {
                    ((BaseActivity) context).startActivity(FURecorderActivity.class);
                    UmengEvents.trackStartRecord(context, "noMusic");
                }
                break;
            case R.id.ln1:
                // Unlike record and video, the music option opens the chooser even in first-use
                // mode. It sets IS_VIDEO_EDIT_PAGE false, passes IS_MAIN true, and slides in with
                // add_enter and no exit animation.
                if (firstPublish){
                    SPUtils.setSharedBooleanData(context, "IS_FIRST_PUBLISH", false);}
                SPUtils.setSharedBooleanData(context, "IS_VIDEO_EDIT_PAGE", false);
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_MAIN", true);
                ((BaseActivity) context).startActivity(MusicChooseActivity.class, bundle);
                ((BaseActivity) context).overridePendingTransition(R.anim.add_enter, 0);
                break;
            // Same pattern as the record option. After this case, control continues into default,
            // which only breaks.
            case R.id.ln3:
                if (firstPublish){
                    SPUtils.setSharedBooleanData(context, "IS_FIRST_PUBLISH", false);
                }
                else {
                    openVideoMixture();
                }
            default:
                break;
        }
        animateOut();
    }

    /**
     * Opens the mixing screen with the add_enter entry animation and no exit animation.
     */
    private void openVideoMixture() {
        ((BaseActivity) context).startActivity(VideoMixtureActivity.class);
        ((BaseActivity) context).overridePendingTransition(R.anim.add_enter, 0);
    }
}
