/*
 * Lets the signed-in user view and edit a profile: avatar, nickname, region, signature and a
 * linked Weibo account, with the user id shown read-only. initView reads the starting values from
 * the launching intent and configures each row. Taps on the rows either start an editor screen for
 * a result or open bottom dialogs. Results arrive in onActivityResult, which either forwards them
 * to the Weibo SSO handler or sends the edited field to the server through uploadUserField and the
 * presenter. The presenter answers through the contract callbacks, which refresh the rows, store
 * the returned user and post events on RxBus.
 */
package com.taldatec.poq.ui.home.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.bottomdialog.BaseBottomDialog;
import com.jaydenxiao.common.bottomdialog.BottomDialog;
import com.jaydenxiao.common.commonutils.GlideRoundTransformUtil;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.NormalDialog;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingDialog;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.jaydenxiao.common.shareandlogin.model.PlatformActionListener;
import com.jaydenxiao.common.shareandlogin.weibo.WeiboLoginManager;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.message.WeiBoBindResult;
import com.taldatec.poq.ui.home.media.UriPathUtil;
import com.taldatec.poq.ui.home.media.WeiboUtil;
import com.taldatec.poq.ui.home.mvp.contract.UpdateUserInfoContract;
import com.taldatec.poq.ui.home.mvp.model.UpdateUserInfoModel;
import com.taldatec.poq.ui.home.mvp.presenter.UpdateUserInfoPresenter;
import com.taldatec.poq.view.CircleImageView;
import com.taldatec.poq.view.SettingItem;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import permissions.dispatcher.PermissionRequest;

import rx.functions.Action1;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserInfoEditActivity extends BaseActivity<UpdateUserInfoPresenter, UpdateUserInfoModel> implements View.OnClickListener, UpdateUserInfoContract.View {
    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    @Bind(R.id.iv_author_icon)
    CircleImageView mIvUserIcon;

    @Bind(R.id.si_nickname)
    SettingItem mSINickName;
    @Bind(R.id.si_region)
    SettingItem mSIRegion;
    @Bind(R.id.si_sign)
    SettingItem mSISign;
    @Bind(R.id.si_id)
    SettingItem mSiId;
    @Bind(R.id.si_sina)
    SettingItem mSina;
    private BaseBottomDialog avatarDialog;
    private Uri cameraImageUri;
    private Uri pickedImageUri;
    private NormalDialog permissionDialog;
    /**
     * The request codes here, plus the literal 520 used for the region screen, are all distinct;
     * because these fields are final with constant initialisers, they are compile-time constants
     * and can serve as case labels in onActivityResult.
     */
    private final int requestGallery = 1;
    private final int requestCamera = 2;
    private final int requestNickname = 3;
    private final int requestSign = 4;
    private final int requestAppSettings = 5;
    private BottomDialog weiboDialog;
    private TextView tvNickname;
    private TextView tvUnbind;
    private TextView tvCancel;
    private TextView tvSign;
    private TextView tvRegion;
    /**
     * headImgUrl, nickname, location and sign hold the intent extras and are read only while
     * initView configures the rows.
     */
    private String headImgUrl;
    private String nickname;
    private String location;
    private String sign;
    /**
     * weiboNickname is set only by a completed Weibo login, while weiboNicknameExtra is the bound
     * account name passed in the intent; the row shows the extra at start and the login nickname
     * after a successful bind.
     */
    private String weiboNickname;
    private String weiboNicknameExtra;
    private String weiboHomepage;
    /**
     * Loaded in setupIdItem and may stay null; then uploads leave out the uid and the unbind
     * confirmation sends nothing.
     */
    private MyUserBean userBean;
    private int bindAction = 0; // 0，解绑微博； 1，绑定微博
    /**
     * Decides what a tap on the Weibo row does; it is set from the intent at start and changes
     * only after a successful bind or unbind.
     */
    private boolean isWeiboBound = false;

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    public void initPresenter() {
        // Wires this view and the model into the presenter, which every later mPresenter call
        // depends on.
        mPresenter.setVM(this, mModel);

    }

    @Override
    public void initView() {
        // readIntentExtras must run before the row setups because they read the fields it fills;
        // setupIdItem loads userBean, which later uploads and Weibo requests use.
        setupTitleBar();
        readIntentExtras();
        setupNicknameItem();
        setupRegionItem();
        setupSignItem();
        setupIdItem();
        setupWeiboItem();

        registerHeadImgEvent();
    }

    private void registerHeadImgEvent() {
        // Each UPDATE_HEADIMG event carries a local image path; the loading dialog opened here is
        // closed by the image callbacks in updateUserInfoResult or by updateFail.
        mRxManager.on("UPDATE_HEADIMG", new Action1<String>() {
            @Override
            public void call(String imgPath) {
                uploadHeadImg(imgPath);
            }

            private void uploadHeadImg(String imgPath) {
                LoadingDialog.showDialogForLoading(UserInfoEditActivity.this, "Loading...", false, true);
                uploadUserField("headimg", imgPath);
            }
        });
    }

    private void readIntentExtras() {
        //获取Intent传过来的值
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra leaves its field null; the nickname, region, sign and Weibo rows
            // test with TextUtils.isEmpty, which treats null and empty alike.
            headImgUrl = intent.getStringExtra("HEADIMG");
            nickname = intent.getStringExtra("NICKNAME");
            location = intent.getStringExtra("LOCATION");
            sign = intent.getStringExtra("SIGN");
            weiboNicknameExtra = intent.getStringExtra("WEIBO_NICKNAME");
            weiboHomepage = intent.getStringExtra("WEIBO_HOMEPAGE");
        }

        // 显示 头像
        ImageLoaderUtils.displayRound(UserInfoEditActivity.this, mIvUserIcon, headImgUrl);

        // Avatar taps reach onClick, which opens the camera or gallery bottom dialog.
        mIvUserIcon.setOnClickListener(this);
    }

    private void setupWeiboItem() {
        mSina.setItemContent(getResources().getString(R.string.weibo));

        mSina.setItemTextVisible(true);
        if (!TextUtils.isEmpty(weiboNicknameExtra)) {
            mSina.setItemText(weiboNicknameExtra);
        } else {
            mSina.setItemText(getResources().getString(R.string.without_authorization_weibo));
        }

        mSina.setItemMoreVisible(true);
        mSina.setLineVisible(true);

        // A null or empty WEIBO_NICKNAME extra starts the row as unbound.
        isWeiboBound = !TextUtils.isEmpty(weiboNicknameExtra) ? true : false;

        mSina.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isWeiboBound) {
                    if (!WeiboUtil.isWeiboInstalled(UserInfoEditActivity.this)) {
                        ToastUitl.showShort(getResources().getString(R.string.without_install_weibo));
                    } else {
                        // 弹出授权对话框
                        bindAction = 1;
                        // bindAction is now 1, so successful results from the login flow reach the
                        // SSO handler in onActivityResult, and the later server answer is reported
                        // as a bind.
                        WeiboLoginManager weiboLogin = new WeiboLoginManager(UserInfoEditActivity.this);
                        weiboLogin.login(weiboActionListener);
                    }

                } else {
                    // The unbind sheet is created once and reused; the isAdded check keeps a
                    // second tap from showing it while it is already attached.
                    if (weiboDialog == null) {
                        weiboDialog = BottomDialog.create(getSupportFragmentManager())
                                .setViewListener(new BottomDialog.ViewListener() {
                                    @Override
                                    public void bindView(View view) {
                                        bindUnbindDialog(view);
                                    }
                                })
                                .setLayoutRes(R.layout.mine_dialog_layout)
                                .setDimAmount(0.7f)
                                .setCancelOutside(true)
                                .setTag("BottomDialog");
                    }
                    if (!weiboDialog.isAdded()) {
                        weiboDialog.show();
                    }
                }
            }
        });
    }

    private void bindUnbindDialog(View view) {
        // Both labels route to this activity's onClick, where tv1 opens the unbind confirmation
        // and tv2 only closes the sheet.
        tvUnbind = (TextView) view.findViewById(R.id.tv1);
        tvUnbind.setText(getResources().getString(R.string.unbind_weibo));

        tvCancel = (TextView) view.findViewById(R.id.tv2);
        tvCancel.setText(getResources().getString(R.string.cancel));

        tvUnbind.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

    }

    private void setupNicknameItem() {
        mSINickName.setItemContent(getResources().getString(R.string.nickname));
        tvNickname = mSINickName.getTvItemText();


        mSINickName.setItemTextVisible(true);
        if (!TextUtils.isEmpty(nickname)) {
            mSINickName.setItemText(nickname);
        }

        mSINickName.setItemMoreVisible(true);
        mSINickName.setLineVisible(true);

        mSINickName.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EDIT_INFO_ID 1 asks InfoEditActivity for the nickname editor; the edited text
                // returns as UPDATE_USER_INFO under requestNickname.
                Bundle bundle = new Bundle();
                bundle.putInt("EDIT_INFO_ID", 1);
                startActivityForResult(InfoEditActivity.class, bundle, requestNickname);
            }
        });
    }

    private void setupIdItem() {
        mSiId.setItemContent("ID");

        mSiId.setItemTextVisible(true);
        userBean = AppApplication.getCurrentUser();
        // With no current user the ID row gets no text.
        if (userBean != null) {
            mSiId.setItemText(userBean.getUid() + "");
        }

        mSiId.setItemMoreVisible(false);
        mSiId.setLineVisible(true);
    }

    private void setupRegionItem() {
        mSIRegion.setItemContent(getResources().getString(R.string.location));
        tvRegion = mSIRegion.getTvItemText();
        // The region row starts from the LOCATION extra, or the default text when there is none.
        // The current text is what gets passed to RegionActivity.
        mSIRegion.setItemText(TextUtils.isEmpty(location) ? getResources().getString(R.string.defaultRegion) : location);

        mSIRegion.setItemTextVisible(true);
        mSIRegion.setItemMoreVisible(true);
        mSIRegion.setLineVisible(true);
        mSIRegion.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 520 is the region request code handled in onActivityResult. The chosen region
                // updates the row text and is sent to the server as the city.
                startActivityForResult(new Intent(UserInfoEditActivity.this, RegionActivity.class)
                        .putExtra("REGION", tvRegion.getText().toString()), 520);
            }
        });
    }

    private void setupSignItem() {
        mSISign.setItemContent(getResources().getString(R.string.sign));
        tvSign = mSISign.getTvItemText();
        if (!TextUtils.isEmpty(sign)) {
            mSISign.setItemText(sign);
        }

        mSISign.setItemTextVisible(true);
        mSISign.setItemMoreVisible(true);
        mSISign.setLineVisible(true);

        mSISign.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // EDIT_INFO_ID 2 selects the signature editor; its text returns under requestSign.
                bundle.putInt("EDIT_INFO_ID", 2);
                startActivityForResult(InfoEditActivity.class, bundle, requestSign);
            }
        });
    }

    private void setupTitleBar() {
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        // Back icon clicks come to this activity's onClick.
        mNormalTitleBar.setOnLeftImagListener(this);
        mNormalTitleBar.setTitleText(getResources().getString(R.string.mine_user_info));
    }

    @Override
    public void onClick(View v) {

        // One handler serves the title bar, the avatar and the buttons inside both bottom dialogs,
        // told apart by view id.
        switch (v.getId()) {

            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.iv_author_icon:
                // A new avatar dialog is built on every avatar tap and replaces the previous
                // reference.
                avatarDialog = BottomDialog.create(getSupportFragmentManager())
                        .setViewListener(new BottomDialog.ViewListener() {
                            @Override
                            public void bindView(View view) {
                                bindAvatarDialog(view);
                            }
                        })
                        .setLayoutRes(R.layout.userinfo_edit_dialog_layout)
                        .setDimAmount(0.1f)
                        .setTag("BottomDialog")
                        .show();
                break;
            case R.id.tv1:
                // Only the confirm step in this dialog sends the unbind request; the Weibo sheet
                // is closed right after the confirmation is shown.
                showUnbindConfirmDialog();
                if (weiboDialog != null) {
                    weiboDialog.dismiss();
                }
                break;
            case R.id.tv2:
                if (weiboDialog != null) {
                    weiboDialog.dismiss();
                }
                break;
            case R.id.btn_camera:
                // Camera access goes through the permission helper rather than calling
                // launchCamera directly; the sheet closes straight away.
                CameraPermissionHelper.requestCameraPermission(this);
                avatarDialog.dismiss();
                break;
            case R.id.btn_cancle:
            case R.id.container:
                if (avatarDialog != null) {
                    avatarDialog.dismiss();
                }
                break;
            case R.id.btn_gally://从图库选取

                // The picked image comes back under requestGallery.
                pickImageFromGallery();
                avatarDialog.dismiss();
                break;

            default:
                break;
        }
    }

    private void showUnbindConfirmDialog() {
        // A new dialog is built on each call; confirming with a known user sends action 0 and the
        // uid, while with no user loaded the dialog stays open.
        final NormalDialog dialog = new NormalDialog(getSupportFragmentManager()
                , getResources().getString(R.string.comfirm_to_unbind_weibo)
                , getResources().getString(R.string.confirm)
                , getResources().getString(R.string.cancel), false);

        dialog.setDialogCallback(new NormalDialog.DialogCallback() {
            @Override
            public void onConFirm() {
                if (userBean != null) {
                    JSONObject json = new JSONObject();
                    json.put("action", 0);
                    json.put("uid", userBean.getUid());
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
                    // Reset to 0 before the request so handleBindResult reports the answer as an
                    // unbind.
                    bindAction = 0;
                    mPresenter.bindWeibo(body);
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        if (!dialog.isShow()) {

            dialog.show();
        }
    }

    //返回按钮监听
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void pickImageFromGallery() {

        try {
            // ACTION_GET_CONTENT is tried first; ACTION_PICK on external images follows only if no
            // activity handles it, and if that also fails nothing is shown to the user.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, requestGallery);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
            // fall back to the media picker
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, requestGallery);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go on to the same camera permission helper that made the request from
        // onClick.
        CameraPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    void takePhoto() {
        // Any exception thrown while starting the camera is treated as a permission problem and
        // shows the settings dialog.
        try {
            launchCamera();

        } catch (Exception ex) {
            showCameraPermissionDialog();
            ex.printStackTrace();
        }

    }

    void proceedPermission(PermissionRequest callback) {
        // Lets the pending PermissionsDispatcher request go on to the system prompt.
        callback.proceed();
    }

    /**
     * A denial and a never-ask-again answer both lead to the same settings dialog.
     */
    void onCameraDenied() {

        showCameraPermissionDialog();

    }

    void onCameraNeverAsk() {

        showCameraPermissionDialog();

    }

    void showCameraPermissionDialog() {

        // Each call replaces permissionDialog. Confirming opens this app's system details page
        // under requestAppSettings and leaves the dialog up; onActivityResult dismisses it once
        // camera permission is granted.
        permissionDialog = new NormalDialog(getSupportFragmentManager()
                , getResources().getString(R.string.need_carame_permission)
                , getResources().getString(R.string.confirm)
                , getResources().getString(R.string.cancel), false);

        permissionDialog.setDialogCallback(new NormalDialog.DialogCallback() {
            @Override
            public void onConFirm() {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package-scheme URI carrying this app's package name selects which app's
                // details page opens.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, requestAppSettings);
            }

            @Override
            public void onCancel() {
                permissionDialog.dismiss();
            }
        });
        if (!permissionDialog.isShow()) {
            permissionDialog.show();
        }
    }

    private void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take pictures, nothing is started and no message is shown.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // The photo is written to a new MediaStore entry whose URI is kept in cameraImageUri,
            // because onActivityResult reads the image from that URI and not from the returned
            // intent.
            cameraImageUri = insertImageUri();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.cameraImageUri);

            startActivityForResult(cameraIntent, requestCamera);

        }
    }

    private Uri getCameraOutputUri(int requestCode, Intent data) {

        // Only the camera code yields the saved URI; data is not consulted, since the camera
        // writes to the EXTRA_OUTPUT target.
        if (requestCode == requestCamera) {
            return cameraImageUri;
        }

        return null;
    }

    private Uri insertImageUri() {
        ContentResolver contentResolver = UserInfoEditActivity.this.getContentResolver();
        ContentValues values = new ContentValues();
        // The title follows the yyyyMMdd_HHmmss pattern in the default locale;
        // ContentResolver.insert may return null, which then becomes cameraImageUri.
        values.put(MediaStore.Images.Media.TITLE, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()));
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri;
    }

    private void bindAvatarDialog(View v) {
        Button btnCamera = (Button) v.findViewById(R.id.btn_camera);
        Button btnGally = (Button) v.findViewById(R.id.btn_gally);
        Button btnCancel = (Button) v.findViewById(R.id.btn_cancle);

        RelativeLayout container = (RelativeLayout) v.findViewById(R.id.container);

        // All four controls share the activity's onClick, where the container id dismisses the
        // sheet just as cancel does.
        btnCamera.setOnClickListener(this);
        btnGally.setOnClickListener(this);

        btnCancel.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept across recreation because the activity may be destroyed while the camera app is in
        // front, and the camera result still needs this URI.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs before the RESULT_OK filter, so coming back from the settings page with camera
        // access granted closes the permission dialog whatever result code the page returned.
        if (requestCode == requestAppSettings
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && permissionDialog != null) {
            permissionDialog.dismiss();
        }

        // Apart from the settings return above, cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {

            // While bindAction is 1, successful results whose request codes are not handled below
            // go to the Weibo SSO handler.
            if (bindAction == 1 && requestCode != requestGallery && requestCode != requestCamera
                    && requestCode != requestNickname && requestCode != requestSign
                    && requestCode != requestAppSettings && requestCode != 520) {
                // Example: once a Weibo login has set bindAction to 1, a successful result with
                // code 7 matches none of 1 to 5 or 520 and lands here, while a gallery result
                // under code 1 still goes to the switch; if no SSO handler exists, the result is
                // dropped.
                SsoHandler ssoHandler = WeiboLoginManager.getSsoHandler();
                if (ssoHandler != null) {
                    ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            } else {
                switch (requestCode) {
                    case requestGallery:
                        // data carries the content URI of the picked image, which is turned into a
                        // file path and handed to the crop screen.
                        if (data != null) {
                            pickedImageUri = data.getData();
                            String clipImgPath = UriPathUtil.getPathFromUri(this, pickedImageUri);
                            startClipImage(clipImgPath);
                        }
                        break;
                    case requestCamera:
                        // The image is read from the URI saved in launchCamera, restored after
                        // recreation, rather than from data.
                        Uri imageUri = getCameraOutputUri(requestCode, data);
                        String clipImgPath = UriPathUtil.getPathFromUri(this, imageUri);
                        startClipImage(clipImgPath);
                        break;

                    case requestNickname://返回到修改昵称的界面
                        if (data != null) {

                            // The edited text only goes to the server; the nickname row changes
                            // when updateUserInfoResult returns the updated user.
                            String charSequence = data.getStringExtra("UPDATE_USER_INFO");
                            uploadUserField("nickname", charSequence);
                        }
                        break;
                    case requestSign://个性签名修改
                        if (data != null) {
                            String charSequence = data.getStringExtra("UPDATE_USER_INFO");
                            uploadUserField("sign", charSequence);
                        }

                        break;
                    case requestAppSettings:
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && permissionDialog != null) {
                            permissionDialog.dismiss();
                        }

                        break;
                    case 520://地区修改的返回

                        if (data != null) {

                            String region = data.getStringExtra("REGION_RESULT");
                            // The region row is updated at once, before the server answers, unlike
                            // the nickname and sign rows.
                            tvRegion.setText(region);
                            uploadUserField("city", region);

                        }

                        break;
                    default:
                        break;
                }
            }

        }

    }

    private void uploadUserField(String fieldName, String fieldValue) {

        // Null or empty values send nothing, for example when an editor returns no text.
        if (TextUtils.isEmpty(fieldValue)) {
            return;
        }
        JSONObject json = new JSONObject();
        // The uid key takes getHello_id and is left out when no user is loaded; each request
        // carries a single field, for example uid plus city.
        if (userBean != null) {
            json.put("uid", userBean.getHello_id());
        }
        json.put(fieldName, fieldValue);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        mPresenter.updateUserInfo(body);

    }

    private void startClipImage(String clipImgPath) {
        // ClipImageActivity receives the local file path of the picked or captured image.
        ClipImageActivity.start(UserInfoEditActivity.this, clipImgPath);
    }

    @Override
    public void showLoading(String title) {


    }

    @Override
    public void stopLoading() {


    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void updateUserInfoResult(MyUserBean bean) {
        // The rows are refreshed from the user the server returns, not from the values that were
        // sent.
        mSINickName.setItemText(bean.getNickname());
        mSISign.setItemText(bean.getSign());

        ImageLoaderUtils.displayRound(UserInfoEditActivity.this, mIvUserIcon, bean.getHeadimg());

        // Both Glide callbacks close the loading dialog opened for head image uploads, so it
        // closes whether the avatar loads or fails.
        Glide
                .with(this)
                .load(bean.getHeadimg())
                .centerCrop()
                .crossFade()
                .transform(new GlideRoundTransformUtil(this, true, 0.0f))
                .into(new GlideDrawableImageViewTarget(mIvUserIcon) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                        super.onResourceReady(drawable, anim);
                        LoadingDialog.cancelDialogForLoading();

                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        LoadingDialog.cancelDialogForLoading();
                    }
                });

        // The returned bean becomes the app-wide current user, and RxBus listeners receive it
        // under UPDATE_USER_INFO_SUCCESS.
        AppApplication.setCurrentUser(bean);
        RxBus.getInstance().post("UPDATE_USER_INFO_SUCCESS", bean);
    }

    @Override
    public void updateFail(int result) {
        // Closes the loading dialog for any failure code without showing a message.
        LoadingDialog.cancelDialogForLoading();
    }

    @Override
    public void bindSuccess() {
        // handleBindResult reads 0 as success and 1 as failure.
        handleBindResult(0);

    }

    @Override
    public void bindFail() {

        handleBindResult(1);
    }

    private void handleBindResult(int result) {
        // bindAction picks the wording: 1 reports a bind and 0 an unbind. For example, confirming
        // an unbind sets bindAction to 0, so a success marks the account unbound and switches the
        // row to the not-authorised text.
        if (result == 0) {
            if (bindAction == 1) {
                isWeiboBound = true;
                ToastUitl.showShort(getResources().getString(R.string.bind_success));
                if (!TextUtils.isEmpty(weiboNickname)) {
                    mSina.setItemText(weiboNickname);
                }
            } else {
                isWeiboBound = false;
                ToastUitl.showShort(getResources().getString(R.string.unbind_success));
                mSina.setItemText(getResources().getString(R.string.without_authorization_weibo));

            }
            // Listeners get the action, the login nickname and homepage, and the user id; on
            // failure nothing is posted and isWeiboBound keeps its value.
            RxBus.getInstance().post("BIND_WEIBO_RESULT", new WeiBoBindResult(bindAction, weiboNickname, weiboHomepage, userBean.getUid()));
        } else {
            if (bindAction == 1) {

                ToastUitl.showShort(getResources().getString(R.string.bind_fail));
            } else {
                ToastUitl.showShort(getResources().getString(R.string.unbind_fail));
            }
        }

    }

    /**
     * A successful Weibo login is followed at once by a bind request. It uses the same bindWeibo
     * call as unbinding, with action 1 instead of 0.
     */
    PlatformActionListener weiboActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(HashMap<String, Object> values) {
            // 绑定到服务器
            String homepage = (String) values.get("homepage");
            // Homepage and nickname are kept in fields so handleBindResult can show and post them
            // once the server answers.
            weiboHomepage = homepage;
            weiboNickname = (String) values.get("nickname");
            String avatar = (String) values.get("headimgurl");
            String verifiedReason = (String) values.get("verified_reason");

            // homepage, nickname, verifiedReason, avatar
            JSONObject json = new JSONObject();
            // Action 1 marks a bind; the uid comes from userBean, as in the unbind request.
            json.put("action", 1);
            json.put("uid", userBean.getUid());
            json.put("homepage", homepage);
            json.put("nickname", weiboNickname);
            json.put("avatar", avatar);
            json.put("verifiedReason", verifiedReason);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            mPresenter.bindWeibo(body);
        }

        // A failed or cancelled login sends nothing and leaves bindAction at 1.
        @Override
        public void onError() {

        }

        @Override
        public void onCancel() {

        }
    };
}
