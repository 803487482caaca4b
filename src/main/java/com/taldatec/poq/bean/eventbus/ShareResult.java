/*
 * Immutable copy of an activity result's request code, result code and Intent, the same three
 * values onActivityResult receives; the Intent is kept as given and may be null.
 */
package com.taldatec.poq.bean.eventbus;

import android.content.Intent;

public class ShareResult {
    private int requestCode;
    private int resultCode;
    private Intent data;

    public ShareResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
