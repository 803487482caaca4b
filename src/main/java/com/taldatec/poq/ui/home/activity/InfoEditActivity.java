/*
 * Screen that edits one text value chosen by the "EDIT_INFO_ID" extra: 1 edits the nickname, 2
 * edits the signature, and any other value shows a feedback form with a send button. initView sets
 * up the title bar, reads the mode and title, prefills fields from the current user and shows
 * exactly one of three layout containers. Tapping the right title either hands the edited text
 * back to the caller as "UPDATE_USER_INFO" with RESULT_OK, or sends feedback through the
 * presenter. On success the presenter calls feedback, which clears the form and closes the screen.
 */
package com.taldatec.poq.ui.home.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.ui.home.mvp.contract.FeedbackContract;
import com.taldatec.poq.ui.home.mvp.model.FeedbackModel;
import com.taldatec.poq.ui.home.mvp.presenter.FeedbackPresenter;

public class InfoEditActivity extends BaseActivity<FeedbackPresenter, FeedbackModel>
		implements View.OnClickListener, FeedbackContract.View {

	@Bind(R.id.titleBar)
	NormalTitleBar mNormalTitleBar;
	@Bind(R.id.et_name1)
	EditText valueEt1;
	@Bind(R.id.et_name2)
	EditText valueEt2;
	@Bind(R.id.et_phone)
	EditText mEtPhoneNumber;
	@Bind(R.id.tv_text_count)
	TextView textCountTv;
	@Bind(R.id.tv_count)
	TextView mTvCount;
	@Bind(R.id.et_name)
	EditText valueEt;
	@Bind(R.id.put1_layout)
	View put1Layout;
	@Bind(R.id.put2_layout)
	View put2Layout;
	@Bind(R.id.put3_layout)
	View put3Layout;

	private MyUserBean currentUser;

	/**
	 * Edit mode read from the intent; it stays 0 when there is no intent, and 0 selects the
	 * feedback mode.
	 */
	private int editType;

	@Override
	protected boolean isSetSwipeBack() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_info_edt;
	}

	@Override
	public void initPresenter() {
		mPresenter.setVM(this, mModel);
	}

	/**
	 * Order matters: initTitleBarText runs after initTitleBar so that in feedback mode its "send"
	 * replaces the "finish" right title. It also runs before initEditFields, which reads editType
	 * to pick the visible container.
	 */
	@Override
	public void initView() {
		initTitleBar();
		initTitleBarText();
		initEditFields();
	}

	private void initTitleBarText() {
		Intent intent = getIntent();
		if (intent != null)
			editType = intent.getIntExtra("EDIT_INFO_ID", 0);
		if (editType == 1) {
			mNormalTitleBar.setTitleText(getResources().getString(R.string.nickname));
		} else if (editType == 2) {
			mNormalTitleBar.setTitleText(getResources().getString(R.string.sign));
		} else {
			mNormalTitleBar.setTitleText(getResources().getString(R.string.mine_feedback));
			mNormalTitleBar.setRightTitle(getResources().getString(R.string.send));
		}

	}

	private void initEditFields() {
		// With no current user, both fields start empty and the counters keep their layout text.
		currentUser = AppApplication.getCurrentUser();
		if (currentUser != null) {
			String name = currentUser.getNickname();
			String sign = currentUser.getSign();
			// Prefills the signature with the cursor at its end and sets the counter; a
			// 12-character signature shows "12/50".
			if (!TextUtils.isEmpty(sign)) {
				valueEt1.setText(sign);
				valueEt1.setSelection(sign.length());
				textCountTv.setText(sign.length() + "/50");
			}

			if (!TextUtils.isEmpty(name)) {
				valueEt.setText(name);
				valueEt.setSelection(name.length());
				mTvCount.setText(name.length() + "/10");
			}

		}

		// Mode 1 shows the nickname container, mode 2 the signature container, and anything else
		// the feedback container.
		if (editType == 1) {
			this.put3Layout.setVisibility(View.GONE);
			this.put2Layout.setVisibility(View.GONE);
			this.put1Layout.setVisibility(View.VISIBLE);
		} else if (editType == 2) {
			this.put3Layout.setVisibility(View.GONE);
			this.put2Layout.setVisibility(View.VISIBLE);
			this.put1Layout.setVisibility(View.GONE);
		} else {
			this.put3Layout.setVisibility(View.VISIBLE);
			this.put2Layout.setVisibility(View.GONE);
			this.put1Layout.setVisibility(View.GONE);
		}
		valueEt1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Cuts input past 50 characters, so pasting 60 characters keeps the first 50. The
				// setText call fires this watcher again, and that second pass finds length 50 and
				// only updates the counter.
				if (s.length() > 50) {
					CharSequence sequence = valueEt1.getText().toString().subSequence(0, 50);
					valueEt1.setText(sequence);
					valueEt1.setSelection(sequence.length());
				}
				textCountTv.setText(valueEt1.getText().toString().length() + "/50");
			}
		});
		valueEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same truncation as the signature watcher, with a limit of 10; an 11th character
				// is dropped and the counter reads "10/10".
				if (s.length() > 10) {
					CharSequence sequence = valueEt.getText().toString().subSequence(0, 10);
					valueEt.setText(sequence);
					valueEt.setSelection(sequence.length());
				}
				mTvCount.setText(valueEt.getText().toString().length() + "/10");
			}
		});
	}

	private void initTitleBar() {
		mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
		mNormalTitleBar.setOnLeftImagListener(this);
		mNormalTitleBar.setRightTitleVisibility(true);
		mNormalTitleBar.setRightTitle(getResources().getString(R.string.finish));
		mNormalTitleBar.setRightTitleColor(ContextCompat.getColor(this, R.color.message_text));
		mNormalTitleBar.setOnRightTextListener(this);
	}

	@Override
	public void onClick(View v) {

		// Both title-bar listeners end up here, and the view id separates the back image from the
		// right text.
		switch (v.getId()) {
			case R.id.iv_left:
				onBackPressed();
				break;
			case R.id.tv_right:
				Intent intent = new Intent();
				// Mode 2 reads the signature field and every other mode reads the nickname field.
				// In feedback mode the value goes unused because the next branch is taken first.
				String content = editType == 2 ? valueEt1.getText().toString() : valueEt.getText().toString();
				if (editType != 1 && editType != 2) { // 意见反馈
					submitFeedback();
				} else if (TextUtils.isEmpty(content)) {
					ToastUitl.showShort(getResources().getString(R.string.contentcannotempty));
				} else if (editType == 1 && content.length() > 10) { // 昵称
					ToastUitl.showShort(getResources().getString(R.string.name_length));
				} else if (editType == 2 && content.length() > 50) { // 签名
					ToastUitl.showShort(getResources().getString(R.string.sign_length));
				} else {
					if (editType == 3) { // 意见反馈
						submitFeedback();
					} else {
						// The caller receives the text under "UPDATE_USER_INFO" together with
						// RESULT_OK.
						intent.putExtra("UPDATE_USER_INFO", content);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				break;
			default:
				break;
		}
	}

	private void submitFeedback() {
		// Both inputs are trimmed, so text made only of spaces counts as empty. The feedback text
		// is checked before the phone number, so at most one toast shows.
		String content = valueEt2.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUitl.showShort(getResources().getString(R.string.feedback_not_empty));
		} else {
			String phoneNumber = mEtPhoneNumber.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				ToastUitl.showShort(getResources().getString(R.string.phone_number_not_empty));
			} else if (currentUser != null) {
				// Nothing is sent when there is no current user, because the request needs the
				// user's id.
				mPresenter.feedback(currentUser.getHello_id(), content, phoneNumber);
			}
		}
	}

	@Override
	public void showLoading(String title) {

	}

	@Override
	public void stopLoading() {

	}

	@Override
	public void showErrorTip(String msg) {
		ToastUitl.showShort(msg);
	}

	@Override
	public void feedback(BaseRespose respose) {
		ToastUitl.showShort(getResources().getString(R.string.feedback_success));
		valueEt2.setText("");
		mEtPhoneNumber.setText("");
		finish();
	}
}
