/*
 * Both methods get the API service through Api.getDefault(1) and compose the response with
 * RxHelper.handleResult, returning an Observable of the voice category list.
 */
package com.taldatec.poq.ui2_0.edit.mvp.modul;

import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.VoiceCategory;
import com.taldatec.poq.ui2_0.edit.mvp.contract.VideoEditContract;

import rx.Observable;

import java.util.List;

public class VideoEditModel implements VideoEditContract.Model {

    @Override
    public Observable<List<VoiceCategory>> getVoicesByCategory(int type) {
        // The type argument is passed to the API call unchanged.
        return Api.getDefault(1).getVoicesByCategory(type).compose(RxHelper.<List<VoiceCategory>>handleResult());
    }

    @Override
    public Observable<List<VoiceCategory>> getCategories() {
        return Api.getDefault(1).getVoicesCategory().compose(RxHelper.<List<VoiceCategory>>handleResult());
    }
}
