/*
 * Supplies temporary credentials to the OSS SDK. It posts the current user's uid to the server's
 * video/signature endpoint, then parses the returned "data" object into an OSSFederationToken.
 * getFederationToken makes a blocking OkHttp call on whatever thread asks for credentials. It
 * returns null when there is no user, when the request fails or returns a non-success status, or
 * when a field is missing.
 */
package com.taldatec.poq.storage;

import android.util.Log;

import com.jaydenxiao.common.commonutils.DeviceUtils;
import com.taldatec.poq.api.ApiConstants;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MyUserBean;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class StsTokenProvider extends com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider {

    private String stsUrl;

    public StsTokenProvider() {
        // Fixed at construction from host index 1.
        stsUrl = ApiConstants.getHost(1) + "video/signature";
    }

    @Override
    public com.alibaba.sdk.android.oss.common.auth.OSSFederationToken getFederationToken() {
        com.alibaba.sdk.android.oss.common.auth.OSSFederationToken stsToken = null;

        MyUserBean user = AppApplication.getCurrentUser();
        if (user == null) {
            return stsToken;
        }

        // The same millisecond string goes into the signature and the "time" header.
        String time = System.currentTimeMillis() + "";
        // 签名：时间戳 + _token + 密钥 的 MD5
        String sign = DeviceUtils.getMD5(time + user.get_token() + "YOUR_VIDEO_TOKEN_KEY");
        FormBody body = new FormBody.Builder().add("uid", user.getUid()+"").build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(stsUrl)
                .header("User-Agent", "OkHttp Headers.java")
                .addHeader("TOKEN", sign)
                .addHeader("time", time)
                .post(body)
                .build();
        String tokenInfo;

        try {
            Response response = client.newCall(request).execute();
            // A non-success status closes the body and throws into the catch below, which returns
            // null.
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }
            tokenInfo = response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("GetSTSTokenFail",  e.toString());
            return stsToken;
        }
        try {
            // Expects {"data":{"AccessKeyId","AccessKeySecret","SecurityToken","Expiration"}}. Any
            // missing key throws JSONException, and stsToken stays null.
            JSONObject data = new JSONObject(tokenInfo).getJSONObject("data");
            String accessKeyId = data.getString("AccessKeyId");
            String accessKeySecret = data.getString("AccessKeySecret");
            String securityToken = data.getString("SecurityToken");
            String expiration = data.getString("Expiration");
            stsToken = new com.alibaba.sdk.android.oss.common.auth.OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
        } catch (JSONException e) {
            Log.e("GetSTSTokenFail", e.toString());
            e.printStackTrace();
        }

        return stsToken;
    }
}
