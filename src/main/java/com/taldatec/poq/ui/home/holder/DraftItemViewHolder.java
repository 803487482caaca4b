/*
 * Fills one draft row with a rounded cover, a title and a topic label, falling back to string
 * resources when the title or topic is empty. Tapping the row opens GLSendVideoActivity with the
 * draft unless the draft is in edit mode. Tapping delete asks for confirmation in a NormalDialog,
 * and on confirm the draft is posted on RxBus for another component to handle. The holder's
 * context must be a DraftActivity, because the delete dialog is created with that activity's
 * fragment manager.
 */
package com.taldatec.poq.ui.home.holder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.NormalDialog;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.bean.eventbus.ChooseTopic;
import com.taldatec.poq.ui.camera.GLSendVideoActivity;
import com.taldatec.poq.ui.home.activity.DraftActivity;

@SuppressWarnings("ALL")
public class DraftItemViewHolder extends BaseViewHolder {
    @Bind(R.id.iv_video_cover)
    ImageView mIvCover;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_topic)
    TextView mTvTopic;
    @Bind(R.id.tv_del)
    TextView mTvDel;
    @Bind(R.id.ll_video)
    LinearLayout mLlVideo;
    /**
     * Safe to read itemView here because the super constructor has run before field initializers.
     */
    private final Context context = itemView.getContext();

    @Override
    public void onBind(final int position, Object data) {
        bindDraft(position, (DraftsBean) data);
    }

    public DraftItemViewHolder(View view) {
        super(view);
    }

    public void bindDraft(int position, final DraftsBean draft) {
        // The cover is drawn with corners rounded by 4 dp.
        ImageLoaderUtils.displayRoundByDp(context, mIvCover, draft.getFirstBitmap(), 4);
        String title = draft.getTitle();
        title = TextUtils.isEmpty(title) ? context.getResources().getString(R.string.empty_title) : title;
        mTvTitle.setText(title);
        ChooseTopic topicBean = draft.getTopicBean();
        String topicText;
        if (topicBean == null || (TextUtils.isEmpty(topicBean.getTitle()))) {
            topicText = context.getResources().getString(R.string.have_no_such_challenge);
        } else {
            topicText = topicBean.getTitle();
        }
        // The topic, or the fallback text, is placed into the R.string.hash format string.
        mTvTopic.setText(context.getString(R.string.hash, topicText));

        mLlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A draft in edit mode ignores taps, so the row can't be opened while it is being
                // edited.
                if (!draft.isEdit()) {
                    Intent intent = new Intent(context, GLSendVideoActivity.class);
                    // The draft and the two flags are passed as extras to tell the send screen it
                    // was opened from the draft list.
                    intent.putExtra("DRAFTE", draft);
                    intent.putExtra("IS_DRAFTE", true);
                    intent.putExtra("IS_MAIN", false);
                    context.startActivity(intent);
                }
            }
        });

        mTvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Resources resources = context.getResources();
                String del_draft_str = resources.getString(R.string.del_draft);
                String confirm = resources.getString(R.string.confirm);
                String cancel = resources.getString(R.string.cancel);
                // The cast fails with ClassCastException if the row is shown in any activity other
                // than DraftActivity.
                NormalDialog normalDialog = new NormalDialog(((DraftActivity) context)
                        .getSupportFragmentManager(), del_draft_str, confirm, cancel, false);
                if (!normalDialog.isShow()) {
                    normalDialog.show();
                }
                normalDialog.setNormalDialogCallback(new NormalDialog.NormalDialogCallback() {
                    @Override
                    public void onConFirm() {
                        // Posts the draft under an empty-string tag; cancelling does nothing, and
                        // the draft is not removed here.
                        RxBus.getInstance().post("", draft);
                    }
                });
            }
        });

    }
}
