/*
 * Serializable pairing of a topic's details with a list of VideoBean entries; TopicInfo holds the
 * topic fields, and the outer class only stores and returns both parts.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;
import java.util.List;

public class NewTopicType implements Serializable {

    private TopicInfo topicInfo;
    private List<VideoBean> v_list;

    /**
     * Returns the stored list itself, so any change the caller makes shows in this object.
     */
    public List<VideoBean> getV_list() {
        return v_list;
    }

    public void setV_list(List<VideoBean> v_list) {
        this.v_list = v_list;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }

    /**
     * A non-static inner class, so each TopicInfo keeps a hidden reference to an enclosing
     * NewTopicType, and Java serialization writes that reference along with it.
     */
    public class TopicInfo implements Serializable {

        private int id;
        private String title;
        private String desc;
        private int sponsor;
        private int s_list;
        private int share_times;
        private int users_count;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getSponsor() {
            return sponsor;
        }

        public void setSponsor(int sponsor) {
            this.sponsor = sponsor;
        }

        public int getS_list() {
            return s_list;
        }

        public void setS_list(int s_list) {
            this.s_list = s_list;
        }

        public int getShare_times() {
            return share_times;
        }

        public void setShare_times(int share_times) {
            this.share_times = share_times;
        }

        /**
         * The Used_times accessors read and write users_count, so a field-based serializer sees
         * users_count while a property-based one sees used_times.
         */
        public int getUsed_times() {
            return users_count;
        }

        public void setUsed_times(int users_count) {
            this.users_count = users_count;
        }
    }
}
