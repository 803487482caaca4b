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

	public MyEditText(Context context, AttributeSet attrs, int i) {
		super(context, attrs, i);
	}

	public void setBackListener(BackListener listener) {
		this.backListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK. Catching it before the input method lets the
		// listener see back while the keyboard is open. Returning false lets the event carry on.
		// Only the up event calls the listener, so it runs once per press.
		if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_UP && this.backListener != null) {
			this.backListener.onBack(this);
		}
		return false;
	}

	public interface BackListener {
		void onBack(MyEditText editText);
	}
}
