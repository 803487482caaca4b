/*
 * Serializable record of a single read-only int state, which is 0 until filled.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class NoMessageType implements Serializable {
    private int state;

    public int getState() {
        return state;
    }
}
