/*
 * Builds the keypad once in the constructor from the KEYS table, one horizontal row layout per
 * table row, and routes each key tap through onKey to a single listener. The blank key gets no
 * click handler; the delete key is recognised by comparing its text with DELETE, and every other
 * key passes its text on as the digit.
 */
package com.taldatec.poq.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A digit keypad in four rows: 1-3, 4-6, 7-9 and a bottom row of a blank, 0 and delete.
 */
public class XNumberKeyboardView extends LinearLayout {
    private static final String DELETE = "\u232B";
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {"", "0", DELETE}
    };
    private IOnKeyboardListener listener;

    public XNumberKeyboardView(Context context) {
        this(context, null);
    }

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Every key is 54 dp high, so the keypad is four times that high.
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics());
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (final String key : row) {
                TextView keyView = new TextView(context);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                keyView.setTextColor(Color.WHITE);
                keyView.setText(key);
                // The blank key stays inert; its text view only fills its column.
                if (!key.isEmpty()) {
                    keyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onKey(key);
                        }
                    });
                }
                // Width 0 with weight 1 splits each row into three equal columns across the full
                // width.
                rowLayout.addView(keyView, new LayoutParams(0, keyHeight, 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onKey(String key) {
        // Taps made before a listener is set are dropped, not queued.
        if (listener == null) {
            return;
        }
        if (DELETE.equals(key)) {
            listener.onDeleteKey();
        } else {
            listener.onNumberKey(key);
        }
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.listener = listener;
    }

    public interface IOnKeyboardListener {
        void onNumberKey(String key);

        void onDeleteKey();
    }
}
