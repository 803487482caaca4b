/*
 * Fetches paged song sheets from the server, either unfiltered or for one subcategory, and emits
 * the unwrapped MusicType list.
 */
package com.taldatec.poq.ui.home.mvp.model;

import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.MusicType;
import com.taldatec.poq.ui.home.mvp.contract.MusicListContract;

import rx.Observable;

import java.util.List;

public class MusicListModel implements MusicListContract.Model {
    @Override
    public Observable<List<MusicType>> requestMusicTypes(int page) {
        // Fetches song sheets for the given page and yields the payload list.
        return Api.getDefault(1).getSongSheet(page).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<List<MusicType>> requestMusicCategory(int subCategoryId, int page) {
        // Unwraps the same way as requestMusicTypes, and the subcategory id and page go to the
        // server unchanged.
        return Api.getDefault(1).requestCategoryList(subCategoryId, page).compose(RxHelper.handleResult());
    }
}
