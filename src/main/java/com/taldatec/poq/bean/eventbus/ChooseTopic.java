/*
 * Serializable event carrying a chosen topic's id and title plus an isCreated flag. The
 * two-argument constructor leaves isCreated false, so the three-argument form is the only way to
 * send true.
 */
package com.taldatec.poq.bean.eventbus;

import java.io.Serializable;

public class ChooseTopic implements Serializable {
    private int tId;
    private String title;
    private boolean isCreated;

    public ChooseTopic(int tId, String title) {
        this.tId = tId;
        this.title = title;
    }

    public ChooseTopic(int tId, String title, boolean isCreated) {
        this.tId = tId;
        this.title = title;
        this.isCreated = isCreated;
    }

    public int gettId() {
        return tId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCreated() {
        return isCreated;
    }
}
