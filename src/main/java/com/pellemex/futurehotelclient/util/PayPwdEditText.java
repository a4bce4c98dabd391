package com.pellemex.futurehotelclient.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * An input for a code of a fixed number of digits, drawn as a row of boxes with one digit in each.
 * When the last box is filled the listener gets the whole code.
 */
public class PayPwdEditText extends AppCompatEditText {
    private int pwdLength = 6;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTextFinishListener onTextFinishListener;

    public interface OnTextFinishListener {
        void onTextFinish(String num);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                if (s.length() == pwdLength && onTextFinishListener != null) {
                    onTextFinishListener.onTextFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param bgDrawable     drawable resource of the whole row
     * @param pwdLength      number of boxes (digits)
     * @param splitLineWidth width of the lines between boxes, in dp
     * @param splitLineColor colour resource of those lines
     * @param pwdColor       colour resource of the digits
     * @param pwdTextSize    size of the digits, in sp
     */
    public void setStyle(int bgDrawable, int pwdLength, float splitLineWidth, int splitLineColor, int pwdColor, int pwdTextSize) {
        setBackgroundResource(bgDrawable);
        this.pwdLength = pwdLength;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        linePaint.setColor(ContextCompat.getColor(getContext(), splitLineColor));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splitLineWidth, getResources().getDisplayMetrics()));
        textPaint.setColor(ContextCompat.getColor(getContext(), pwdColor));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pwdTextSize, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn by View.draw; the text itself is drawn here, box by box.
        float boxWidth = (float) getWidth() / pwdLength;
        for (int i = 1; i < pwdLength; i++) {
            canvas.drawLine(boxWidth * i, 0, boxWidth * i, getHeight(), linePaint);
        }
        CharSequence text = getText();
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; text != null && i < text.length(); i++) {
            canvas.drawText(String.valueOf(text.charAt(i)), boxWidth * (i + 0.5f), baseline, textPaint);
        }
    }
}
