/* Stand-in for the XhsEmoticonsKeyboard library (com.github.w446108264:XhsEmoticonsKeyboard), which no registry serves. */
package sj.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.utils.imageloader.ImageLoader;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.EmoticonsToolBarView;
import sj.keyboard.widget.FuncLayout;

/**
 * An input bar (text field, emoticon button, send button) above an emoticon panel: pages of
 * emoticons and a tool bar. The emoticon button switches between the panel and the soft keyboard.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {

    private final EmoticonsEditText etChat;
    private final ImageView btnFace;
    private final Button btnSend;
    private final FuncLayout funcLayout;
    private final ViewPager pager;
    private final EmoticonsToolBarView toolBarView;

    public XhsEmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A plain background, so that what lies under the bar doesn't show through the typed text.
        setBackgroundColor(Color.WHITE);
        int pad = dp(6);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        etChat = new EmoticonsEditText(context);
        etChat.setMaxLines(4);
        bar.addView(etChat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnFace = new ImageView(context);
        btnFace.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnFace.setPadding(pad, pad, pad, pad);
        bar.addView(btnFace, new LayoutParams(dp(40), dp(40)));
        btnSend = new Button(context);
        btnSend.setText("发送");
        bar.addView(btnSend, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        funcLayout = new FuncLayout(context);
        pager = new ViewPager(context);
        funcLayout.addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, dp(160)));
        toolBarView = new EmoticonsToolBarView(context);
        funcLayout.addView(toolBarView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        addView(funcLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(204)));

        btnFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (funcLayout.isShown()) {
                    funcLayout.setVisibility(false);
                    EmoticonsKeyboardUtils.openSoftKeyboard(etChat);
                } else {
                    EmoticonsKeyboardUtils.closeSoftKeyboard(etChat);
                    funcLayout.setVisibility(true);
                }
            }
        });
        // Touching the text field brings back the soft keyboard in place of the panel.
        etChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && funcLayout.isShown()) {
                    funcLayout.setVisibility(false);
                }
                return false;
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    public EmoticonsToolBarView getEmoticonsToolBarView() {
        return toolBarView;
    }

    public FuncLayout getFuncLayout() {
        return funcLayout;
    }

    /** The emoticon button shows the icon of the first page set. */
    public void setAdapter(PageSetAdapter pageSetAdapter) {
        pager.setAdapter(pageSetAdapter);
        if (!pageSetAdapter.getPageSetEntityList().isEmpty()) {
            try {
                ImageLoader.getInstance(getContext()).displayImage(
                        pageSetAdapter.getPageSetEntityList().get(0).getIconUri(), btnFace);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        funcLayout.addOnKeyBoardListener(listener);
    }

    /** Closes the soft keyboard and the panel. */
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(etChat);
        funcLayout.setVisibility(false);
    }

    /** In a full-screen window Back closes an open panel first. */
    public boolean dispatchKeyEventInFullScreen(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && funcLayout.isShown()) {
            reset();
            return true;
        }
        return false;
    }
}
