package com.jaydenxiao.common.customkeyboard;

public interface Unregistrar {
    void unregister();
}
