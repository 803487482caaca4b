/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.WbConnectErrorMessage), which no registry serves. */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
