/*
 * Lets the user start a new topic with a title and a short text. initView fills in the title from
 * the TOPIC_TITLE extra. The confirm button runs submitTopic, which checks the lengths and asks
 * the presenter to create the topic. The presenter's answer in createTopic posts the new topic on
 * the RxBus and closes the screen.
 */
package com.taldatec.poq.ui.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.CreateTopicBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.eventbus.ChooseTopic;
import com.taldatec.poq.ui.main.mvp.contract.CreateTopicContract;
import com.taldatec.poq.ui.main.mvp.model.CreateTopicModel;
import com.taldatec.poq.ui.main.mvp.presenter.CreateTopicPresenter;

//发表-发起话题页
public class CreatTopicActivity extends BaseActivity<CreateTopicPresenter, CreateTopicModel> implements CreateTopicContract.View {

    @Bind(R.id.iv_cancel)
    ImageView mIvCancle;
    @Bind(R.id.et_title)
    EditText mEtTitle;
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.btn_ok)
    TextView mBtnOk;
    /**
     * Set by submitTopic and read in createTopic, so the posted title matches the one that was
     * submitted.
     */
    private String topicTitle;

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_topic;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // This is a local variable, so the prefilled title does not reach the field. The cursor is
        // placed at the end of the text.
        String topicTitle = getIntent().getStringExtra("TOPIC_TITLE");
        if (!TextUtils.isEmpty(topicTitle)) {
            mEtTitle.setText(topicTitle);
            mEtTitle.setSelection(topicTitle.length());
        }
    }

    @OnClick({R.id.btn_ok, R.id.iv_cancel})
    void addTopic(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                onBackPressed();
                break;
            case R.id.btn_ok:
                submitTopic();
                break;
        }
    }

    private void submitTopic() {
        topicTitle = mEtTitle.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();
        // Both values are trimmed first, so spaces alone count as empty. Valid input is a title of
        // 1–15 characters and content of 1–60; for example, a 16-character title stops here with
        // the title-length toast.
        if (topicTitle.length() == 0) {
            ToastUitl.showShort(getResources().getString(R.string.topic_title_length_mix));
            return;
        }
        if (topicTitle.length() > 15) {
            ToastUitl.showShort(getResources().getString(R.string.topic_title_length));
            return;
        }
        if (content.length() == 0) {
            ToastUitl.showShort(getResources().getString(R.string.topic_content_length_mix));
            return;
        }
        if (content.length() > 60) {
            ToastUitl.showShort(getResources().getString(R.string.topic_content_length));
            return;
        }
        MyUserBean myUserBean = AppApplication.getCurrentUser();
        // With no logged-in user, nothing is sent and no message is shown.
        if (myUserBean != null) {
            mPresenter.createTopic(myUserBean.getHello_id(), topicTitle, content);
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Presenter errors are shown as a short toast.
        ToastUitl.showShort(msg);
    }

    @Override
    public void createTopic(CreateTopicBean bean) {
        // Posts a ChooseTopic on the CHOOSE_TOPIC event with the server's topic id, the submitted
        // title and true, then leaves the screen.
        RxBus.getInstance().post("CHOOSE_TOPIC", new ChooseTopic(bean.getTopic_id(), topicTitle, true));
        onBackPressed();
    }
}
