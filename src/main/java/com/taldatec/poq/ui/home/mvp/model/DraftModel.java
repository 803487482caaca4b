/*
 * Loads the current user's drafts through DraftsManager and groups them for display. Deleting
 * drafts goes through the same manager and then rebuilds the grouping from storage. Both public
 * methods defer their work to subscription via Observable.create, emit exactly one grouped list,
 * complete, and are composed with RxSchedulers.io_main().
 */
package com.taldatec.poq.ui.home.mvp.model;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.drafts.DraftsManager;
import com.taldatec.poq.ui.home.mvp.contract.DraftContract;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DraftModel implements DraftContract.Model {
    @Override
    public Observable<List<List<DraftsBean>>> loadLocalDrafts(Context context) {
        return Observable.create(new Observable.OnSubscribe<List<List<DraftsBean>>>() {
            @Override
            public void call(Subscriber<? super List<List<DraftsBean>>> subscriber) {
                ArrayList<DraftsBean> draftsBeans = DraftsManager.getInstance(context).getDraftsForCurrentUser();
                subscriber.onNext(groupDrafts(draftsBeans));
                subscriber.onCompleted();
            }
        }).compose(RxSchedulers.io_main());
    }

    // Drafts without music each form their own group; drafts with music are grouped by music name and put first.
    private List<List<DraftsBean>> groupDrafts(ArrayList<DraftsBean> draftsBeans) {
        List<List<DraftsBean>> array = new ArrayList<>();
        List<DraftsBean> list = null;
        List<DraftsBean> haveMusicDraftsList = new ArrayList<>();
        for (int i = 0; i < draftsBeans.size(); i++) {
            DraftsBean draftsBean = draftsBeans.get(i);
            // Example: drafts A (no music), B (song X), C (song Y) and D (song X) leave [[A]] here
            // and [B, C, D] in haveMusicDraftsList.
            if (draftsBean.getMusicBean() == null) {
                list = new ArrayList<>();
                list.add(draftsBean);
                array.add(list);
            } else {
                haveMusicDraftsList.add(draftsBean);
            }
        }
        // Only the keys are used, so repeated names collapse and each distinct music name yields
        // exactly one group.
        Map<String, Integer> map = new ArrayMap<>();
        for (int i = 0; i < haveMusicDraftsList.size(); i++) {
            map.put(haveMusicDraftsList.get(i).getMusicBean().getMusic_name(), i);
        }
        Set<String> keys = map.keySet();
        for (String key : keys) {
            list = new ArrayList<>();
            for (int i = 0; i < haveMusicDraftsList.size(); i++) {
                DraftsBean d = haveMusicDraftsList.get(i);
                // TextUtils.equals treats two null names as equal, so drafts that have a music
                // bean but no name still group together.
                if (TextUtils.equals(key, d.getMusicBean().getMusic_name())) {
                    list.add(d);
                }
            }
            // Inserting at index 0 puts every music group ahead of the no-music groups, in reverse
            // key iteration order. If X is visited before Y, the example ends as [[C], [B, D],
            // [A]]. Drafts inside a group keep their stored order.
            array.add(0, list);
        }
        // An empty draft list gives an empty outer list.
        return array;
    }

    @Override
    public Observable<List<List<DraftsBean>>> delLocalDraft(List<DraftsBean> beanList, Context context) {
        return Observable.create(new Observable.OnSubscribe<List<List<DraftsBean>>>() {
            @Override
            public void call(Subscriber<? super List<List<DraftsBean>>> subscriber) {
                DraftsManager draftsManager = DraftsManager.getInstance(context);
                for (int i = 0; i < beanList.size(); i++) {
                    draftsManager.delete(beanList.get(i));
                }
                // Re-reading from storage after the deletes means the emitted grouping reflects
                // what the manager actually kept.
                ArrayList<DraftsBean> draftsBeans = DraftsManager.getInstance(context).getDraftsForCurrentUser();
                subscriber.onNext(groupDrafts(draftsBeans));
                subscriber.onCompleted();
            }
        }).compose(RxSchedulers.io_main());
    }
}
