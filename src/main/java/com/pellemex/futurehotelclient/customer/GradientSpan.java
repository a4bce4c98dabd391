/*
 * Draws a run of text with a vertical two-colour gradient. The span takes the place of the text it
 * covers. getSize measures that text with the current paint and copies the paint's font metrics,
 * so the line height stays as it was. draw then puts a LinearGradient shader on the paint and
 * draws the same characters at the baseline.
 */
package com.pellemex.futurehotelclient.customer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class GradientSpan extends ReplacementSpan {
    private int textWidth;
    private int startColor;
    private int endColor;

    public GradientSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        //计算字符串所占用的宽度
        textWidth = (int) paint.measureText(text, start, end);
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        //沿用画笔的字体度量
        if (null != fm) {
            fm.top = metricsInt.top;
            fm.ascent = metricsInt.ascent;
            fm.descent = metricsInt.descent;
            fm.bottom = metricsInt.bottom;
        }
        return textWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //设置纵向渐变着色器
        paint.setShader(new LinearGradient(0, y + paint.ascent(), 0, y + paint.descent(), startColor, endColor, Shader.TileMode.REPEAT));
        //绘制文本
        canvas.drawText(text, start, end, x, y, paint);
    }
}
