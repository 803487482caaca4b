/*
 * Shows a bottom sheet listing up to six suggested users fetched from the server, in shuffled
 * order. show stores sourceType, starts loadUsers and opens the dialog. The reply is unwrapped to
 * its data list, trimmed and shuffled by pickRandomUsers, then copied into the users list that the
 * adapter built in bindViews reads. dismiss cancels any pending request and empties the list, and
 * the confirm button calls dismiss.
 */
package com.taldatec.poq.view.dialog;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.bottomdialog.BottomDialog;
import com.taldatec.poq.R;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.ui.main.adapter.UserListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.functions.Func1;

public class RecommendUserDialog implements View.OnClickListener {

    private final Context context;
    private final RxManager rxManager;
    private IRecyclerView recyclerView;
    private Button confirmButton;
    private int sourceType;
    private BottomDialog dialog;
    private UserListAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, never replaced.
     */
    private List<BaseUser> users = new ArrayList<>();
    /**
     * Kept so a later load or dismiss can cancel a request still in flight.
     */
    private Subscription loadSubscription;

    public RecommendUserDialog(final FragmentManager manager, Context context) {
        this.context = context;
        this.rxManager = new RxManager();
        this.dialog = BottomDialog.create(manager)
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        RecommendUserDialog.this.bindViews(v);
                    }
                })
                .setLayoutRes(R.layout.bottom_recomment_user_dialog_layout)
                .setDimAmount(0.5f)
                .setTag("BottomDialog");
    }

    /**
     * Called by BottomDialog once the layout is inflated; only then do the adapter and button
     * exist.
     */
    private void bindViews( View view) {
        recyclerView = (IRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserListAdapter(context, users, false, 0);
        recyclerView.setIAdapter(adapter);
        confirmButton = (Button) view.findViewById(R.id.btn);
        confirmButton.setOnClickListener(this);
    }

    public void show(int sourceType) {
        this.sourceType = sourceType;
        this.loadUsers();
        this.dialog.show();
    }

    private void loadUsers() {
        // Cancelling the previous request stops an older reply from overwriting a newer one.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = Api.getDefault(1).getDefaultUserList(1)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return extractData((BaseRespose<List<SearchBean>>) o);
                    }

                    public List<SearchBean> extractData(BaseRespose<List<SearchBean>> response) {
                        return response.data;
                    }
                })
                .compose(RxSchedulers.<List<SearchBean>>io_main())
                .subscribe(new RxSubscriber<List<SearchBean>>(null, false) {
                    @Override
                    protected void _onNext(List<SearchBean> users) {
                        handleUsers(users);
                    }

                    @Override
                    protected void _onError(String message, int code) {

                    }

                    protected void handleUsers(List<SearchBean> users) {
                        // The list is emptied before adding the new picks, so each reply replaces
                        // the previous ones.
                        RecommendUserDialog.this.users.clear();
                        List<BaseUser> baseUsers = pickRandomUsers(users);
                        RecommendUserDialog.this.users.addAll(baseUsers);
                        adapter.notifyDataSetChanged();
                    }
                });
        rxManager.add(loadSubscription);
    }

    // Takes at most the first six users and shuffles them
    private List<BaseUser> pickRandomUsers(List<SearchBean> users) {
        List<BaseUser> baseUsers = new ArrayList<>();
        int maxNum = 6;
        int totalNum = users.size();
        int number = totalNum > maxNum ? maxNum : totalNum;
        for (int i = 0; i < number; i++) {
            SearchBean user = users.get(i);
            baseUsers.add(new BaseUser(user.getUid(), user.getHeadimg(), user.getNickname(), user.getSign(), user.getIsFollow()));
        }
        Collections.shuffle(baseUsers);
        return baseUsers;
    }

    /**
     * Clearing the list after dismissing means a later show starts empty until the new reply
     * arrives.
     */
    public void dismiss() {
        if (dialog != null) {
            if (loadSubscription != null) {
                loadSubscription.unsubscribe();
            }
            dialog.dismiss();
            users.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                dismiss();
                break;
        }
    }

}
