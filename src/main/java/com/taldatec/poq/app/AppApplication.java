/*
 * Sets up the video editing SDK, push, IM, image loading and other third-party components when the
 * process starts. It also holds process-wide statics: a shared MediaPlayer, default video
 * dimensions and the current user. The user is cached in memory and saved in shared preferences
 * under a login key or a visitor key, picked by the HAS_LOGIN flag. Both getCurrentUser and
 * setCurrentUser pass instance to SPUtils, and instance is only set near the end of onCreate.
 */
package com.taldatec.poq.app;

import android.media.MediaPlayer;

import cn.jpush.android.api.JPushInterface;

import com.jaydenxiao.common.baseapp.BaseApplication;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.fresco.FrescoUtils;
import com.jaydenxiao.common.hxutils.IMUtil;
import com.jaydenxiao.common.shareandlogin.ShareBlock;
import com.lansosdk.box.LanSoEditorBox;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LoadLanSongSdk;
import com.lansosdk.videoeditor.SDKDir;
import com.taldatec.poq.bean.MyUserBean;

public class AppApplication extends BaseApplication {


   /**
    * Context used for the static preference calls; it stays null until onCreate has run, so the
    * user accessors must not be called before that.
    */
   private static AppApplication instance;


    public  static  MediaPlayer mediaPlayer;

    public static int videoWidth = 544;
    public static int videoHeight= 960;

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.logInit(false);

        //视频编辑SDK
        LoadLanSongSdk.loadLibraries();
        // The key is passed as a file name; the editor SDK resolves it from the application
        // context.
        LanSoEditor.initSo(getApplicationContext(), "poq_veditor.key");


        //编辑SDK临时文件目录
        LanSoEditorBox.setTempFileDir(SDKDir.getVideoPath());


        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        //初始化环信
        IMUtil.getInstall().initHXIM(this);


        //初始化FrescoUtils
        FrescoUtils.initConfig(this);

        //第三方组件初始化
        com.sdk.init.SdkInitializer.init(this);

        // The null check keeps a single player per process; onTerminate releases it and sets the
        // field back to null.
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        }

        //初始化app
        initialized = true;
        instance = this;

    }

    /**
     * 初始化第三方平台
     */
    @Override
    public void initialThirdPartyCilent() {

        ShareBlock.getInstance().initShare("YOUR_WECHAT_APP_ID", "YOUR_WEIBO_APP_KEY", "YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");


    }


    @Override
    public void onTerminate() {
        super.onTerminate();


        if(mediaPlayer != null){
            // Stop comes before release, and nulling the field lets a later onCreate in the same
            // process build a fresh player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private static MyUserBean currentUser;

    private  static boolean initialized = true;



    /**
     * Returns the in-memory user when setCurrentUser has stored one. Otherwise it reads HAS_LOGIN
     * and deserializes from LOGIN_USER or VISITOR_USER. That result is not cached, so the
     * preference read repeats on every call.
     */
    public static MyUserBean getCurrentUser(){
        if(currentUser != null){
            return currentUser;
        }else{
            MyUserBean userBean;
            boolean hasLogin = SPUtils.getSharedBooleanData(instance, "HAS_LOGIN");

            if (hasLogin) {
                String userJson = SPUtils.getSharedStringData(instance, "LOGIN_USER");
                userBean = MyUserBean.deSerialization(userJson);
            } else {
                String userJson = SPUtils.getSharedStringData(instance, "VISITOR_USER");
                userBean = MyUserBean.deSerialization(userJson);
            }

            return userBean;
        }
    }

    /**
     * Caches the user, then serializes it under the key that matches the current HAS_LOGIN value.
     * The flag therefore has to be set before this call to write the login slot rather than the
     * visitor slot.
     */
    public static void setCurrentUser(MyUserBean user){
        currentUser = user;
        boolean hasLogin = SPUtils.getSharedBooleanData(instance, "HAS_LOGIN");
        if (hasLogin) {
            SPUtils.setSharedStringData(instance, "LOGIN_USER", MyUserBean.serialize(user));
        } else {
            SPUtils.setSharedStringData(instance, "VISITOR_USER", MyUserBean.serialize(user));
        }
    }

}
