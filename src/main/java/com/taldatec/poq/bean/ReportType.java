/*
 * Serializable report reason: a read-only id paired with its reason text.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class ReportType implements Serializable {
    private int id;
    private String reason;

    public int getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}
