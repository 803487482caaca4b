/*
 * Serializable pairing of a TopicBean with a list of VideoBean entries, both stored and returned
 * as given.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;
import java.util.List;

public class TopicVideoBean implements Serializable {

    private TopicBean topicInfo;
    private List<VideoBean> v_list;

    public TopicBean getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicBean topicInfo) {
        this.topicInfo = topicInfo;
    }

    /**
     * No copy is made, so callers share this list.
     */
    public List<VideoBean> getV_list() {
        return v_list;
    }

    public void setV_list(List<VideoBean> v_list) {
        this.v_list = v_list;
    }
}
