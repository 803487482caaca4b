/*
 * Turns the app-compat EditText into a search box that listens to its own text, focus and keys.
 * While it is unfocused and empty, onDraw shifts the canvas so the hint and left icon sit
 * centered. Once focused it draws normally, and when text is present it shows the searchIcon
 * attribute drawable on the right as a clear button, which onTouchEvent handles. Enter hides the
 * keyboard and reports the text through SearchListener.
 */
package com.taldatec.poq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taldatec.poq.R;

/**
 * 这个类的作用:自定义的搜索控件
 */
public class SearchEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Null while the field is empty, otherwise the searchIcon drawable; both drawing and touch
     * handling depend on it.
     */
    private Drawable clearIcon;//引用可以重用
    private Drawable searchIcon;
    /**
     * True selects the normal layout with the icon at the left; false selects the centered layout.
     */
    private boolean iconLeft = false;
    /**
     * Set by every key event; while Enter was the last key, focus changes leave the layout as it
     * is.
     */
    private boolean searchPressed = false;
    private Drawable leftIcon;
    private Drawable[] compoundDrawables;
    private Rect clearBounds;
    private int touchX;
    private int touchY;
    private SearchListener searchListener;
    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyle(context, attrs);
        bindListeners();
    }

    public void setIconLeft(boolean iconLeft) {
        this.iconLeft = iconLeft;
    }
    public interface SearchListener {
        void onSearch(View view, String searchData);
    }
    public void setOnSearchClickListener(SearchListener listener) {
        searchListener = listener;
    }
    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        //获取属性值
        readStyle(context, attrs);
        bindListeners();
    }

    private void readStyle(Context context, AttributeSet attrs) {
        // The searchIcon attribute supplies the drawable used as the clear button.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchEditText);
        if (a != null) {
            searchIcon = a.getDrawable(R.styleable.SearchEditText_searchIcon);
            a.recycle();
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        setOnFocusChangeListener(this);
        setOnKeyListener(this);
        addTextChangedListener(this);
    }

    /**
     * 重写OnDraw方法，保证绘制的正确性性
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //使用本身的图内缩机制
        if (iconLeft) {//控件换个位置
            if (length() < 1) {
                //监听文字输入改变的时候，分别在搜索图标和叉叉图标两个来回切换
                clearIcon = null;
            }
            //第一个值是左侧资源，第二个是上面资源，第三个是右侧资源,第四个是下面资源
            if (leftIcon == null) {
                leftIcon = getCompoundDrawables()[0];
            }
            // Reassigning the drawables on each draw keeps the right slot in step with clearIcon.
            setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, clearIcon, null);
            super.onDraw(canvas);
        } else {
            //原生的editText系列组件的padding都是左对齐的，但是我们希望将他们都设置得为居中
            if (compoundDrawables == null) {
                //这里因为可能test，frame等要进行设置，因此这里判断一下
                compoundDrawables = getCompoundDrawables();//获取图标
            }
            if (leftIcon == null) {
                leftIcon = compoundDrawables[0];
            }
            //--------步骤一，计算文字的宽度-----------------
            String hint = getHint().toString();
            float textWidth = getPaint().measureText(hint);
            float searchImageWidth = leftIcon.getIntrinsicWidth();//获得
            //计算文字的宽度和图标的宽度应该加入左右的边距，这样才是真正的view的宽度
            int padding = getCompoundDrawablePadding();
            float bodyWidth = textWidth + searchImageWidth + padding;
            //三步就是根据控件总体的宽度，减去图标的宽度，再减去padding的值，剩下的就是本体的宽度什么的
            float backWidth = getWidth() - bodyWidth - getPaddingLeft() - getPaddingRight();//得到应该留空格子的宽度
            // With width 600, side paddings of 20 each, hint 200, icon 40 and drawable padding 10,
            // the slack is 600 − 250 − 40 = 310, so the canvas moves 155 px right.
            float moveX = backWidth / 2.0F;//因为移动步骤在下面，因此要滞空画布，否则两个叠加了
            canvas.translate(moveX, 0);
            super.onDraw(canvas);
        }
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (!searchPressed) {
            String text = getText().toString();
            // The layout follows focus only when the field is empty, so typed text keeps the icon
            // at the left after focus is lost.
            if (TextUtils.isEmpty(text)) {
                iconLeft = hasFocus;
            }
        }
    }

    /**
     * 监听键盘输入
     *
     * @param v       来源
     * @param keyCode 具体的
     * @param event   事件
     * @return 是否被消耗
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //进入搜索模式,判断点击的键盘是否是enter按钮
        searchPressed = keyCode == KeyEvent.KEYCODE_ENTER;
        if (searchPressed) {
            // The listener fires only on key down, so one Enter press reports once rather than
            // also on key up.
            if (searchListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                //点击enter的时候最好直接隐藏细格盘，提供友好的用户体验
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive()) {
                    //是打开状态则隐藏
                    inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                //点击搜搜产生回调
                searchListener.onSearch(v, getText().toString());
            }
        }
        return false;//这里如果返回true,换行就没有效果了
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //删除按钮被按下
        if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();//获得触摸位置
            if (clearBounds == null) {
                clearBounds = new Rect();//新建一个矩形,取得控件区域
            }
            //取得此视图在自身坐标下的区域。
            clearBounds.set(0, 0, getWidth(), getHeight());
            // The clear hit area is a full-height strip at the right edge, as wide as the icon's
            // intrinsic width.
            clearBounds.left = (clearBounds.right - clearIcon.getIntrinsicWidth());
            //这里的setText传递空字符串就是清空字符串,如果传null出现崩溃，getText activity
            if (clearBounds.contains(touchX, touchY)) setText("");
        }
        // The event still reaches the EditText, so normal cursor handling runs even after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 文字改变之后触发的函数，这里决定右侧修改button的显示
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (length() < 1) {
            //监听文字输入改变的时候，分别在搜索图标和叉叉图标两个来回切换
            clearIcon = null;
        } else {
            // The icon is only stored here; in the left-icon layout it appears on the next draw,
            // when the right drawable is reassigned.
            clearIcon = searchIcon;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
