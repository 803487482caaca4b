/*
 * Shows a list of BaseUser entries in a RecyclerView, each row a UserViewHolder inflated from
 * layout_user_item. The context, showAction flag and listType given at construction are passed to
 * every holder it creates. onBindViewHolder then hands each holder its position and user from the
 * stored list.
 */
package com.taldatec.poq.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.ui.home.holder.UserViewHolder;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<BaseViewHolder<BaseUser>> {

    private List<BaseUser> users;
    /**
     * Read only when holders are created, so it applies alike to every row.
     */
    private boolean showAction;
    /**
     * Fixed at construction and passed to every UserViewHolder.
     */
    private final int listType;
    private final Context context;

    public UserListAdapter(Context context, List<BaseUser> users, boolean showAction, int listType) {
        this.users = users;
        this.showAction = showAction;
        this.listType = listType;
        this.context = context;
    }

    @Override
    public BaseViewHolder<BaseUser> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's, and with
        // attachToRoot false because RecyclerView attaches the row itself.
        return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_user_item, parent, false), context, showAction, this.listType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<BaseUser> holder, int position) {
        holder.onBind(position, users.get(position));
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return users.size();
    }
}
