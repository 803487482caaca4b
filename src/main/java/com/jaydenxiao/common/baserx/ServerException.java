package com.jaydenxiao.common.baserx;

/**
 * A response whose code is not success: the server's message and code.
 */
public class ServerException extends Exception {
    public final int code;

    public ServerException(String msg, int code) {
        super(msg);
        this.code = code;
    }
}
