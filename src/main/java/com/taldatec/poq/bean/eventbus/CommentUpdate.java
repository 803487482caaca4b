/*
 * Immutable event naming a type string and a list position, both fixed at construction and only
 * read afterwards.
 */
package com.taldatec.poq.bean.eventbus;

public class CommentUpdate {
    private String type;
    private int position;

    public CommentUpdate(String type, int position) {
        this.type = type;
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}
