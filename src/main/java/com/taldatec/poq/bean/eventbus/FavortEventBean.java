/*
 * Immutable event carrying a list position, a favort count, an int isLike and a video id, all set
 * once by the constructor and exposed through getters only.
 */
package com.taldatec.poq.bean.eventbus;

public class FavortEventBean {
    private int position;
    private int favortCount;
    private int isLike;
    private int vid;

    public FavortEventBean(int position, int favortCount, int isLike, int vid) {
        this.position = position;
        this.favortCount = favortCount;
        this.isLike = isLike;
        this.vid = vid;
    }

    public int getPosition() {
        return position;
    }

    public int getFavortCount() {
        return favortCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getVid() {
        return vid;
    }
}
