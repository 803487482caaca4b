/*
 * Shows a bottom sheet of report reasons for one piece of content and submits the one the user
 * taps. show records category, contentType and contentId, requests the reason list for that
 * category and opens the dialog. The reply fills reportTypes, which the ReportTypeAdapter built in
 * bindViews displays. When the adapter reports a tapped reason, onReportTypeClick sends the report
 * through ReportPresenter with the stored values and dismisses once the presenter calls back.
 */
package com.taldatec.poq.view.dialog;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.bottomdialog.BottomDialog;
import com.taldatec.poq.R;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.ReportType;
import com.taldatec.poq.ui.home.mvp.presenter.ReportPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class ReportDialog implements ReportTypeAdapter.OnReportTypeListener {

    private final Context context;
    private final RxManager rxManager;
    private IRecyclerView recyclerView;
    private LoadMoreFooterView loadMoreFooter;
    private int contentType;
    private BottomDialog dialog;
    private ReportTypeAdapter adapter;
    /**
     * Shared with the adapter, so updates are made in place and followed by notifyDataSetChanged.
     */
    private List<ReportType> reportTypes = new ArrayList<>();
    private int contentId;
    private int category;

    public ReportDialog(final FragmentManager manager, Context context) {
        this.context = context;
        this.rxManager = new RxManager();
        this.dialog = BottomDialog.create(manager)
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        ReportDialog.this.bindViews(v);
                    }
                })
                .setLayoutRes(R.layout.bottom_report_dialog_layout)
                .setDimAmount(0.5f)
                .setTag("BottomDialog");
    }

    /**
     * Called by BottomDialog once the layout is inflated; the adapter does not exist before that.
     */
    private void bindViews( View view) {
        recyclerView = (IRecyclerView) view.findViewById(R.id.recyclerview);
        adapter = new ReportTypeAdapter(context, reportTypes);
        // Reason taps from the adapter come back to onReportTypeClick.
        adapter.setOnReportTypeListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        loadMoreFooter = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setIAdapter(adapter);
    }

    /**
     * The fields are stored before loading so a tap in this session reports this content under
     * this category.
     */
    public void show(int category, int contentType, int contentId) {
        this.category = category;
        this.contentType = contentType;
        this.contentId = contentId;
        this.loadReportTypes(category);
        this.dialog.show();
    }

    private void loadReportTypes(int category) {
        // The reason list depends on the category; the subscription is kept in rxManager.
        rxManager.add(Api.getDefault(1).requestReportType(category)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return extractData((BaseRespose<List<ReportType>>) o);
                    }

                    public List<ReportType> extractData(BaseRespose<List<ReportType>> response) {
                        return response.data;
                    }
                })
                .compose(RxSchedulers.<List<ReportType>>io_main())
                .subscribe(new RxSubscriber<List<ReportType>>(null, false) {
                    @Override
                    protected void _onNext(List<ReportType> reportTypeList) {
                        handleReportTypes(reportTypeList);
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        // Server errors are shown as a toast with the server's message; the list
                        // keeps whatever it held.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                    protected void handleReportTypes(List<ReportType> reportTypeList) {
                        // Replaces the whole list with the new reasons before refreshing the
                        // adapter.
                        reportTypes.clear();
                        reportTypes.addAll(reportTypeList);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }


    /**
     * Clearing the reasons means the next show starts empty until its own reply arrives.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            reportTypes.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReportTypeClick(int type) {
        MyUserBean user = AppApplication.getCurrentUser();
        // With no current user a tap does nothing and the dialog stays open.
        if (user != null) {
            // Arguments: reporter hello_id, contentType, contentId, chosen reason type, report
            // category.
            new ReportPresenter(context).report(user.getHello_id(), contentType, contentId, type, category, new ReportPresenter.ReportCallback() {
                @Override
                public void onReportResult() {
                    // The dialog closes only when the presenter reports a result.
                    dismiss();
                }
            });
        }
    }
}
