/*
 * Shows a list of comments as RecyclerView rows built from one item layout, and reports row taps
 * to an optional listener. RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand
 * off to createCommentViewHolder and bindViewHolder. The holder then fills the row from the
 * CommentBean at that position.
 */
package com.taldatec.poq.view.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CommentBean> comments = new ArrayList<>();
    private final LayoutInflater inflater;
    private CommentClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because every holder comes from createCommentViewHolder, which returns a
        // BaseViewHolder<CommentBean>. viewType is never read, so there is only one row type.
        bindViewHolder((BaseViewHolder<CommentBean>) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    public CommentAdapter(Context context, List<CommentBean> comments) {
        this.context = context;
        // The caller's list is kept by reference, so the item count and rows follow later changes
        // to it once the adapter is notified.
        this.comments = comments;
        inflater = LayoutInflater.from(context);
    }

    public BaseViewHolder<CommentBean> createCommentViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bottom_comment_dialog_layout_item, parent, false);
        return new CommentViewHolder(view);
    }

    public void bindViewHolder(BaseViewHolder<CommentBean> holder, int position) {
        final CommentBean comment = comments.get(position);
        holder.onBind(position, comment);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after binding still
                // receives clicks. With none set, the tap is ignored.
                if (listener != null) {
                    listener.onCommentClick(comment.getId(), comment.getNickname());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setListener(CommentClickListener listener) {
        this.listener = listener;
    }

    public interface CommentClickListener {
        void onCommentClick(int id, String name);
    }
}
