package com.taldatec.poq.view.dialog;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class MyEditText extends AppCompatEditText {
	private BackListener backListener;

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setBackListener(BackListener listener) {
		this.backListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Catching back before the input method lets the listener see it while the keyboard is
		// open. Returning false lets the event carry on.
		// Only the up event calls the listener, so it runs once per press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && this.backListener != null) {
			this.backListener.onBack(this);
		}
		return false;
	}

	public interface BackListener {
		void onBack(MyEditText editText);
	}
}
