/*
 * Shows one row of drafts that share a piece of music: a music header with the track name, then a
 * nested vertical list of the drafts themselves. bindDrafts reads only the first draft to decide
 * whether the header appears and what it shows. A tap on the header opens FURecorderActivity,
 * passing that draft's audio path and music bean as extras. Each bind builds a new
 * DraftListAdapter over the given list, so a recycled holder never keeps the previous row's
 * drafts. The @Bind fields must already be filled before onBind, because bindDrafts dereferences
 * them directly.
 */
package com.taldatec.poq.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.ui.camera.FURecorderActivity;

import java.util.ArrayList;
import java.util.List;

class DraftViewHolder extends BaseViewHolder<List<DraftsBean>> {
    @Bind(R.id.ll_music)
    LinearLayout mLlMusic;
    @Bind(R.id.tv_music_name)
    TextView mTvMusicName;
    @Bind(R.id.line)
    View mLine;
    @Bind(R.id.recycler_view)
    IRecyclerView mIRecyclerView;
    /**
     * Taken from the item view once and reused for both the layout manager and the activity
     * launch.
     */
    private final Context context;
    private DraftListAdapter draftAdapter;
    private List<DraftsBean> drafts = new ArrayList<>();

    public DraftViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        drafts.clear();
    }

    @Override
    public void onBind(int position, List<DraftsBean> draftsBeen) {
        bindDrafts(position, draftsBeen);
    }

    public void bindDrafts(int position, List<DraftsBean> draftsBeen) {
        // The list must be non-empty: get(0) throws on an empty row. Only this first entry's music
        // and audio feed the header.
        final DraftsBean first = draftsBeen.get(0);
        final MusicBean music = first.getMusicBean();
        // With no music, the header and its divider line are removed from the layout (GONE), so
        // the draft list sits at the top of the row.
        if (music == null) {
            mLlMusic.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        } else {
            mLlMusic.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mTvMusicName.setText(music.getMusic_name());
        }
        // The listener is attached in both branches, but a GONE header cannot be tapped.
        mLlMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FURecorderActivity.class);
                // first.getAudioBean() is read only when the tap happens, so a null audio bean
                // shows up at that moment rather than during binding.
                intent.putExtra("MUSIC_LOCAL_URL", first.getAudioBean().path);
                intent.putExtra("MUSIC_BEAN", music);
                context.startActivity(intent);
            }
        });
        // A fresh adapter over the caller's list replaces any adapter from an earlier bind of this
        // recycled holder.
        draftAdapter = new DraftListAdapter(draftsBeen);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mIRecyclerView.setLayoutManager(layoutManager);
        mIRecyclerView.setIAdapter(draftAdapter);
        draftAdapter.notifyDataSetChanged();
    }
}
