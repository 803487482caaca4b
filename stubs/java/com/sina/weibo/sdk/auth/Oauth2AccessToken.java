/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.Oauth2AccessToken), which no registry serves. */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String mUid;

    public String getUid() {
        return mUid;
    }
}
