/*
 * Draws a row of fixed-width digit slots and collects a numeric code typed on the soft keyboard. A
 * touch takes focus and opens the keyboard, onCreateInputConnection asks for a number pad, and
 * onKeyDown edits the shared inputText buffer, notifies the listener and redraws. onMeasure splits
 * the width into slots and gaps and fills points through initPoints, and onDraw reads those points
 * to place each digit and line, so points exist only after a measure pass. Style 0 shows a dash in
 * each empty slot, while style 1 underlines every slot.
 */
package com.taldatec.poq.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.taldatec.poq.R;

public class VerifyCodeView extends View {

    private String tag = "VerifyCodeView";

    private Paint linePaint;
    private Paint textPaint;

    /**
     * Slot width in pixels, three times pointSpacing; it is also set as the text size, so a digit
     * roughly fills its slot.
     */
    private int charWidth;
    private int lineY;
    /**
     * One entry per slot, where x holds the slot's left edge and y its right edge; both are
     * horizontal pixel positions, not a point.
     */
    private PointF[] points;

    /**
     * Typed digits; key input never makes it longer than textLength, but setText may put up to
     * five characters here.
     */
    private StringBuilder inputText;
    /**
     * Gap between adjacent slots, one of the textLength * 4 - 1 equal units the width is cut into.
     */
    private int pointSpacing;
    private int viewWidth;
    private int viewHeight;

    private Typeface typeface = Typeface.DEFAULT;
    // 属性值的初始化
    private int textColor = Color.CYAN;
    private int textLength = 4;
    private int lineWidth = 5;
    private int lineStyle = 0;

    private OnTextChangeListener listener;

    public VerifyCodeView(Context context) {
        super(context);
        init(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            //获取全部自定义的属性列表
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView);
            //获取属性名代表id的对应下标
            textColor = typedArray.getColor(R.styleable.VerifyCodeView_vcTextColor, textColor);
            textLength = typedArray.getInt(R.styleable.VerifyCodeView_vcTextLength, textLength);
            // Fewer than two slots is refused here and in setTextLength, so the divisor textLength
            // * 4 - 1 in onMeasure is at least 7.
            if (textLength < 2) {
                throw new IllegalArgumentException("Text size must more than 1!");
            }
            lineWidth = typedArray.getDimensionPixelSize(R.styleable.VerifyCodeView_vcLineWidth, lineWidth);
            String fontPath = typedArray.getString(R.styleable.VerifyCodeView_vcTypeface);
            if (fontPath != null) {
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            }
            // Only 0 and 1 are taken from XML; any other value leaves lineStyle at its default of
            // 0.
            switch (typedArray.getInt(R.styleable.VerifyCodeView_vcLineStyle, 0)) {
                case 0:
                    lineStyle = 0;
                    break;
                case 1:
                    lineStyle = 1;
                    break;
                default:
                    break;
            }
            //资源回收利用
            typedArray.recycle();
        }
        if (inputText == null) inputText = new StringBuilder();
        linePaint = new Paint();
        linePaint.setColor(textColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);
        // 获得焦点
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        //获得焦点
        requestFocus();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
        }
        // Returning true consumes every touch, so after ACTION_DOWN the rest of the gesture is
        // also delivered here.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // With fullEditor false there is no editable buffer behind the connection; typed digits
        // are expected to reach the view as key events that onKeyDown handles.
        BaseInputConnection connection = new BaseInputConnection(this, false);
        outAttrs.actionLabel = null;
        // 设置键盘类型
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_NEXT;
        return connection;
    }

    //处理数字键和删除键的输入
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (inputText == null) {
            inputText = new StringBuilder();
        }
        // Delete on an empty buffer matches neither branch, so nothing changes and the listener is
        // not called.
        if (keyCode == KeyEvent.KEYCODE_DEL && inputText.length() > 0) {
            inputText.deleteCharAt(inputText.length() - 1);
            if (listener != null) {
                listener.onTextChanged(inputText.toString());
            }
            invalidate();
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 &&
                inputText.length() < textLength) {
            // keyCode - KEYCODE_0 is the digit itself, e.g. KEYCODE_7 gives 7, and append(int)
            // adds it as the character '7'.
            inputText.append(keyCode - KeyEvent.KEYCODE_0);
            if (listener != null) {
                listener.onTextChanged(inputText.toString());
            }
            invalidate();
        }

        // Checked after every key, so the keyboard also hides when a digit is pressed with the
        // buffer already full, or on Enter at any length.
        if (inputText.length() >= textLength || keyCode == KeyEvent.KEYCODE_ENTER) {
            final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        // The event is also passed to View's own handling, and its result is returned.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST, as with wrap_content, ignores the offered size and uses two thirds of the
        // screen width; other modes keep the spec size.
        if (widthMode == MeasureSpec.AT_MOST) {
            viewWidth = DisplayUtil.getScreenWidth(getContext()) * 2 / 3;
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            // Height under AT_MOST is a quarter of the screen width, not of the screen height.
            viewHeight = DisplayUtil.getScreenWidth(getContext()) / 4;
        }
        // Example: width 600 with 4 slots gives 15 units, so pointSpacing = 40 and charWidth = 40
        // * 3 = 120; dividing before multiplying keeps charWidth a multiple of pointSpacing, and
        // any remainder of the width is left unused at the right.
        pointSpacing = viewWidth / (textLength * 4 - 1);
        charWidth = viewWidth / (textLength * 4 - 1) * 3;
        if (textPaint != null) {
            textPaint.setTextSize(charWidth);
        }
        // Rebuilt on every measure, so a changed textLength or width shows up in the slot
        // positions.
        initPoints(textLength);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCode(canvas);
    }

    private void drawCode(Canvas canvas) {
        if (inputText != null) {

            // This local shadows the field: it counts typed characters, while this.textLength
            // stays the slot count.
            int textLength = inputText.length();
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centers the glyph box on the view's middle: half the font's top-to-bottom height
            // below the center, minus the bottom extent, gives the baseline.
            int baseline = viewHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            switch (lineStyle) {
                case 0:
                    lineY = viewHeight / 2;
                    for (int i = 0; i < this.textLength; i++) {
                        if (textLength > i) {
                            // Draws only character i, at the slot center (right edge minus half a
                            // slot), which works with the CENTER alignment set in init; with the
                            // 600-pixel example, slot 2 spans 160..280 and its digit is centered
                            // at 220.
                            canvas.drawText(inputText.toString(), i, i + 1, points[i].y - charWidth / 2, baseline, textPaint);
                        } else {
                            // An empty slot in style 0 gets a line across its full width at
                            // mid-height instead of a digit.
                            canvas.drawLine(points[i].x, lineY, points[i].y, lineY, linePaint);
                        }
                    }
                    break;
                case 1:
                    // Style 1 puts the underline lineWidth pixels below the text baseline and
                    // draws it for filled and empty slots alike.
                    lineY = lineWidth + baseline;
                    for (int i = 0; i < this.textLength; i++) {
                        if (textLength > i) {
                            canvas.drawText(inputText.toString(), i, i + 1, points[i].y - charWidth / 2, baseline, textPaint);
                        }
                        canvas.drawLine(points[i].x, lineY, points[i].y, lineY, linePaint);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public String getText() {
        return inputText != null ? inputText.toString() : "";
    }

    public void setText(String code) {
        if (code == null) {
            throw new NullPointerException("Code must not null!");
        }
        // The limit here is five characters whatever textLength is; drawCode shows only as many
        // characters as there are slots, and the listener is not notified.
        if (code.length() > 5) {
            throw new IllegalArgumentException("Code must less than 5 letters!");
        }
        inputText = new StringBuilder();
        inputText.append(code);
        invalidate();
    }

    private void initPoints(int textLength) {
        points = new PointF[textLength];
        for (int i = 1; i <= textLength; i++) {
            // Slot i (1-based) starts after i - 1 slots and i - 1 gaps and ends charWidth later;
            // with 40 and 120 that gives 0..120, 160..280, 320..440 and 480..600.
            points[i - 1] = new PointF((i - 1) * pointSpacing + (i - 1) * charWidth, (i - 1) * pointSpacing + charWidth * i);
        }
    }

    public void setListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * The argument is a color resource id resolved here; getTextColor returns the resolved color
     * value, not the id.
     */
    public void setTextColor(@ColorRes int textColor) {
        this.textColor = getResources().getColor(textColor);
        linePaint.setColor(this.textColor);
        textPaint.setColor(this.textColor);
        invalidate();
    }

    public int getTextLength() {
        return textLength;
    }

    public void setTextLength(int length) {
        if (length < 2) {
            throw new IllegalArgumentException("Text size must more than 1!");
        }
        this.textLength = length;
        // The slots are measured for the count, so a new count needs a new measure before drawing.
        requestLayout();
    }

    public void setFont(Typeface typeface) {
        this.typeface = typeface;
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * Loads the typeface from the app's assets by path and applies it through setFont(Typeface).
     */
    public void setFont(String path) {
        setFont(Typeface.createFromAsset(getContext().getAssets(), path));
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    /**
     * Receives the full current code after each digit a key press adds or removes; setText does
     * not trigger it.
     */
    public interface OnTextChangeListener {
        void onTextChanged(String code);
    }
}
