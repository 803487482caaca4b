/*
 * Serializable result holding only a read-only topic_id, which is 0 until filled.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class CreateTopicBean implements Serializable {
    private int topic_id;

    public int getTopic_id() {
        return topic_id;
    }
}
