/*
 * Lists locally saved drafts, grouped as nested lists, and deletes them. A single draft is deleted
 * when a DraftsBean arrives through the RxManager listener; all drafts are deleted after the title
 * bar's confirm dialog. draftGroups is the list the DraftGroupAdapter was built with, so each
 * update changes it in place and then notifies the adapter. The presenter replies through
 * loadLocalDrafts and delDraftSuccess. After a delete, the returned groups replace the list, and
 * the screen closes once no group is left.
 */
package com.taldatec.poq.ui.home.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.NormalDialog;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.ui.home.adapter.DraftGroupAdapter;
import com.taldatec.poq.ui.home.mvp.contract.DraftContract;
import com.taldatec.poq.ui.home.mvp.model.DraftModel;
import com.taldatec.poq.ui.home.mvp.presenter.DraftPresenter;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class DraftActivity extends BaseActivity<DraftPresenter, DraftModel> implements View.OnClickListener, DraftContract.View {

    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    @Bind(R.id.recyclerview)
    IRecyclerView mRecyclerView;
    private DraftGroupAdapter adapter;
    /**
     * Shared by reference with the adapter, so it must be changed in place and never reassigned.
     */
    private List<List<DraftsBean>> draftGroups = new ArrayList();
    /**
     * A snapshot of draftGroups, so the flattened delete list is built from a copy rather than the
     * list the adapter shows.
     */
    private List<List<DraftsBean>> groupsBuffer = new ArrayList();
    /**
     * Reused for every delete request and cleared before each fill, so a request never carries
     * entries from an earlier one.
     */
    List<DraftsBean> pendingDeletes = new ArrayList<>();


    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_drafts;
    }


    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        setupTitleBar();
        // The adapter must exist before loadDrafts, because the loadLocalDrafts reply calls
        // adapter.notifyDataSetChanged.
        setupRecyclerView();
        loadDrafts();
        registerDraftListener();

    }

    private void registerDraftListener() {

        mRxManager.on("", new Action1() {
            @Override
            public void call(Object o) {
                if (o != null) {
                    // The cast assumes every non-null event on this channel is a DraftsBean; any
                    // other payload type throws ClassCastException.
                    DraftsBean draftsBean = (DraftsBean) o;
                    pendingDeletes.clear();
                    pendingDeletes.add(draftsBean);
                    mPresenter.delLocaDraft(pendingDeletes, DraftActivity.this);
                }
            }
        });
    }

    private void loadDrafts() {
        // Cleared first because loadLocalDrafts appends to the list instead of replacing it.
        draftGroups.clear();
        mPresenter.loadLocalDrafts();
    }


    private void setupRecyclerView() {

        LayoutInflater inflater = LayoutInflater.from(this);
        // The header container is passed only for layout params, with attachToRoot false;
        // addFooterView attaches the footer.
        LinearLayout footer = (LinearLayout) inflater.inflate(R.layout.activity_draft_footer, mRecyclerView.getHeaderContainer(), false);

        adapter = new DraftGroupAdapter(draftGroups);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addFooterView(footer);
        mRecyclerView.setIAdapter(adapter);
    }

    private void setupTitleBar() {
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        mNormalTitleBar.setTitleText(getResources().getString(R.string.draft_box));
        mNormalTitleBar.setOnLeftImagListener(this);
        mNormalTitleBar.setRightTitleVisibility(true);
        mNormalTitleBar.setRightTitle(getResources().getString(R.string.clear_all));
        mNormalTitleBar.setRightTitleColor(ContextCompat.getColor(this, R.color.message_text));
        mNormalTitleBar.setOnRightTextListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_left:
                onBackPressed();
                break;

            case R.id.tv_right:

                final NormalDialog dialog = new NormalDialog(getSupportFragmentManager(), getResources().getString(R.string.confirm_to_clear),
                        getResources().getString(R.string.confirm),
                        getResources().getString(R.string.cancel),
                        false);
                if (!dialog.isShow()) {
                    dialog.show();
                }
                dialog.setNormalDialogCallback(new NormalDialog.NormalDialogCallback() {
                    @Override
                    public void onConFirm() {

                        // Copies the groups, then flattens them: for example [[a,b],[c]] becomes
                        // [a,b,c], so the presenter receives one flat list of every draft.
                        groupsBuffer.clear();
                        groupsBuffer.addAll(draftGroups);
                        pendingDeletes.clear();
                        pendingDeletes.addAll(flattenDrafts(groupsBuffer));
                        mPresenter.delLocaDraft(pendingDeletes, DraftActivity.this);
                        dialog.dismiss();
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Keeps group order, then item order within each group; an empty outer list or empty groups
     * add nothing.
     */
    private List<DraftsBean> flattenDrafts(List<List<DraftsBean>> nestedLists) {

        List<DraftsBean> flattenedList = new ArrayList<>();

        for (int i = 0; i < nestedLists.size(); i++) {
            List<DraftsBean> draftsBeans = nestedLists.get(i);
            for (int j = 0; j < draftsBeans.size(); j++) {
                flattenedList.add(draftsBeans.get(j));
            }
        }
        return flattenedList;

    }

    @Override
    public void onBackPressed() {
        // Both the back arrow and an empty draft list end here; it finishes directly instead of
        // calling super.
        finish();
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }


    @Override
    public void loadLocalDrafts(List<List<DraftsBean>> data) {
        // Appends without clearing, so this relies on loadDrafts having cleared draftGroups before
        // the request.
        draftGroups.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void delDraftSuccess(List<List<DraftsBean>> data) {

        // Tells other subscribers that the drafts changed; it is posted before the list is
        // refreshed.
        RxBus.getInstance().post("UPDATA_MY_CREATOR", true);
        draftGroups.clear();
        draftGroups.addAll(data);
        adapter.notifyDataSetChanged();

        // Deleting the last draft, whether singly or through clear all, closes the screen.
        if (draftGroups.isEmpty()) {
            onBackPressed();
        }

    }

}
