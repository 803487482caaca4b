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
import okhttp3.r;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every failure path returns null: no user, an HTTP or IO error, or a missing JSON field.
 */
public class StsTokenProvider extends com.alibaba.a.a.a.b.a.d_2 {

    private String stsUrl;

    public StsTokenProvider() {
        stsUrl = ApiConstants.getHost(1) + "video/signature";
    }

    @Override
    public com.alibaba.a.a.a.b.a.e_2 a() {
        com.alibaba.a.a.a.b.a.e_2 stsToken = null;

        MyUserBean user = AppApplication.getCurrentUser();
        if (user == null) {
            return stsToken;
        }

        // The same timestamp is sent in the "time" header, so the receiver can recompute the
        // signature.
        String time = System.currentTimeMillis() + "";
        // 签名：时间戳 + _token + 密钥 的 MD5
        String sign = DeviceUtils.getMD5(time + user.get_token() + "YOUR_VIDEO_TOKEN_KEY");
        r body = new r.a_2().a("uid", user.getUid()+"").a();
        // A new OkHttpClient is created on every call.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .a(stsUrl)
                .a("User-Agent", "OkHttp Headers.java")
                .b("TOKEN", sign)
                .b("time", time)
                .a(body)
                .d();
        String tokenInfo;

        try {
            Response response = client.newCall(request).b();
            if (!response.d()) {
                // Non-success responses take the same null-return path as IO errors.
                throw new IOException("Unexpected code " + response);
            }
            tokenInfo = response.h().string();

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("GetSTSTokenFail",  e.toString());
            return stsToken;
        }
        try {
            // Expects a "data" object with all four keys, and any missing key leaves the result
            // null.
            JSONObject data = new JSONObject(tokenInfo).getJSONObject("data");
            String accessKeyId = data.getString("AccessKeyId");
            String accessKeySecret = data.getString("AccessKeySecret");
            String securityToken = data.getString("SecurityToken");
            String expiration = data.getString("Expiration");
            stsToken = new com.alibaba.a.a.a.b.a.e_2(accessKeyId, accessKeySecret, securityToken, expiration);
        } catch (JSONException e) {
            Log.e("GetSTSTokenFail", e.toString());
            e.printStackTrace();
        }

        return stsToken;
    }
}
