/*
 * Fetches a topic's information and its videos for a uid and a page, and returns them as a
 * TopicVideoBean stream.
 */
package com.taldatec.poq.ui.found.mvp.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.TopicVideoBean;
import com.taldatec.poq.ui.found.mvp.contract.ChallengeByTopicContract;

import rx.Observable;
import rx.functions.Func1;

public class ChallengeByTopicModel implements ChallengeByTopicContract.Model {
    @Override
    public Observable<TopicVideoBean> requestTopicInfoAndVideos(int uid, int topicId, int page) {
        return Api.getDefault(1)
                .requestTopicAndVideos(uid, topicId, page)
                .map(new Func1<BaseRespose<TopicVideoBean>, BaseRespose<TopicVideoBean>>() {
                    @Override
                    public BaseRespose<TopicVideoBean> call(BaseRespose<TopicVideoBean> topicVideoBeanBaseRespose) {
                        return topicVideoBeanBaseRespose;
                    }
                }).compose(RxHelper.<com.taldatec.poq.bean.TopicVideoBean>handleResult());
    }
}
