/*
 * Common login entry point; the outcome is reported through the given listener.
 */
package com.jaydenxiao.common.shareandlogin.model;

public interface ILoginManager {
    void login(PlatformActionListener platformActionListener);
}
