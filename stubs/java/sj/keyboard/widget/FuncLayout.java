/* Stand-in for the XhsEmoticonsKeyboard library (com.github.w446108264:XhsEmoticonsKeyboard), which no registry serves. */
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** The emoticon panel under the input bar; its listeners hear when it opens and closes. */
public class FuncLayout extends LinearLayout {

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    private final List<OnFuncKeyBoardListener> listeners = new ArrayList<>();

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        listeners.add(listener);
    }

    /** Shows or hides the panel and tells the listeners; OnFuncPop gets the panel height. */
    public void setVisibility(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
        for (OnFuncKeyBoardListener listener : listeners) {
            if (show) {
                listener.OnFuncPop(getLayoutParams() != null ? getLayoutParams().height : 0);
            } else {
                listener.OnFuncClose();
            }
        }
    }
}
