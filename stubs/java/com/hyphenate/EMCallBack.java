/* Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.EMCallBack), whose client needs a native library and the vendor's cloud. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
