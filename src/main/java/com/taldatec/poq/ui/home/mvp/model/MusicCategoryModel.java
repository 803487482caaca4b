/*
 * Fetches the flat music category list and rebuilds it as one group per top-level category, each
 * group starting with the parent and followed by its children.
 */
package com.taldatec.poq.ui.home.mvp.model;

import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.MusicCategory;
import com.taldatec.poq.ui.home.mvp.contract.MusicCategoryContract;

import rx.Observable;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

public class MusicCategoryModel implements MusicCategoryContract.Model {

    /**
     * Holds the count of top-level categories from the latest response, and is reset to zero at
     * the start of each mapping.
     */
    private int mCount;

    @Override
    public Observable<List<List<MusicCategory>>> requestCategoryList() {
        return Api.getDefault(1).getMusicCategory().compose(RxHelper.handleResult())
                .map(new Func1<List<MusicCategory>, List<List<MusicCategory>>>() {
                    @Override
                    public List<List<MusicCategory>> call(List<MusicCategory> musicCategories) {
                        List<List<MusicCategory>> list = new ArrayList<>();
                        mCount = 0;
                        for (MusicCategory category : musicCategories) {
                            // A parent_id of 0 marks a top-level category.
                            if (category.getParent_id() == 0) {
                                mCount++;
                            }
                        }

                        // One group per top-level category, in order, followed by its children
                        for (int i = 1; i < mCount + 1; i++) {
                            List<MusicCategory> categories = new ArrayList<>();

                            MusicCategory parent = null;
                            for (MusicCategory category : musicCategories) {
                                // Example: P1 (id 5, order 1), P2 (id 7, order 2), c (parent 5)
                                // and d (parent 7) give mCount 2 and the groups [P1, c] and [P2,
                                // d]. An order that no parent has yields an empty group.
                                if (category.getParent_id() == 0 && category.getOrder() == i) {
                                    categories.add(category);
                                    parent = category;
                                }
                                // A child is collected only after its parent has been seen in this
                                // pass, so children listed before their parent are left out.
                                if (parent != null) {
                                    if (parent.getId() == category.getParent_id()) {
                                        categories.add(category);
                                    }
                                }
                            }

                            list.add(categories);
                        }
                        return list;
                    }
                });
    }
}
