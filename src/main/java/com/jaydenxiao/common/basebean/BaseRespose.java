package com.jaydenxiao.common.basebean;

import java.io.Serializable;

/**
 * The server's envelope for every answer: a code (0 is success), a message, and the data.
 */
public class BaseRespose<T> implements Serializable {
    public int code;
    public String msg;
    public T data;

    public boolean success() {
        return code == 0;
    }
}
