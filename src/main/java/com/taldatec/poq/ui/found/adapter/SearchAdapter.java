/*
 * Lists search results of one kind: users, challenge topics or music. The kind is fixed when the
 * adapter is built. The viewType given to the constructor picks the holder class and layout for
 * every row. Binding just hands each SearchBean to that holder's onBind.
 */
package com.taldatec.poq.ui.found.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.ui.found.adapter.holder.SearchChallengeViewHolder;
import com.taldatec.poq.ui.found.adapter.holder.SearchUserViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<BaseViewHolder<SearchBean>> {

    private final LayoutInflater inflater;
    private List<SearchBean> items = new ArrayList<>();
    /**
     * 0 selects user rows, 1 selects challenge topic rows and 2 selects music rows, and all rows
     * in one adapter share it.
     */
    private int viewType;

    public SearchAdapter(Context context, List<SearchBean> items, int viewType) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.viewType = viewType;
    }

    @Override
    public BaseViewHolder<SearchBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<SearchBean> viewHolder = null;

        // The switch reads the field, not the parameter, because getItemViewType is not overridden
        // and so RecyclerView always passes its default type of 0.
        switch (this.viewType) {
            case 0:
                viewHolder = new SearchUserViewHolder(inflater.inflate(R.layout.fragment_search_user_tem, parent, false)) ;
                break;
            case 1:
                viewHolder = new SearchChallengeViewHolder(inflater.inflate(R.layout.fragment_search_challenge_tem, parent, false));
                break;
            case 2:
                viewHolder = new SearchMusicViewHolder(inflater.inflate(R.layout.fragment_search_music_tem, parent, false));
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<SearchBean> holder, final int position) {
        // The position must be within the list given to the constructor, which getItemCount
        // reports.
        SearchBean data = items.get(position);
        holder.onBind(position, data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
