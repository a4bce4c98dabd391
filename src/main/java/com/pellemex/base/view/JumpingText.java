/*
 * Drives a looping ValueAnimator whose every frame rebuilds the TextView's text as a new
 * SpannableString carrying one baseline-shifted span per character. Only the latest frame's spans
 * are shown. The builder setters only store fields. duration is applied when start runs, while
 * start, end and wave are read by the listener on every frame. stop cancels the animator and
 * removes its listeners, so the text keeps whatever spans the last frame set.
 */
package com.pellemex.base.view;

import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

/**
 * Makes the characters of a TextView in [start, end) jump, one after another when wave is set,
 * all together otherwise: JumpingText.with(view).range(0, n).wave(true).duration(ms).start().
 */
public class JumpingText {
    private final TextView textView;
    private int start;
    private int end;
    private boolean wave;
    private int duration = 1000;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

    private JumpingText(TextView textView) {
        this.textView = textView;
    }

    public static JumpingText with(TextView textView) {
        return new JumpingText(textView);
    }

    public JumpingText range(int start, int end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public JumpingText wave(boolean wave) {
        this.wave = wave;
        return this;
    }

    public JumpingText duration(int duration) {
        this.duration = duration;
        return this;
    }

    public JumpingText start() {
        // The text is captured once as a plain String, so each frame starts from unstyled
        // characters instead of stacking on the previous frame's spans; text set on the view later
        // is overwritten by the next frame.
        final CharSequence text = textView.getText().toString();
        // count is at least 1, so the wave offset below never divides by zero when end equals
        // start.
        final int count = Math.max(end - start, 1);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                SpannableString spannable = new SpannableString(text);
                for (int i = start; i < end && i < text.length(); i++) {
                    // In wave mode each character lags by its share of one cycle. With start 0 and
                    // count 4, character 2 uses fraction - 0.5, half a cycle behind character 0.
                    float phase = wave ? fraction - (i - start) / (float) count : fraction;
                    // The shift is at most a quarter of the text size and follows only the
                    // positive half of the sine; the negative half clamps to 0, so each character
                    // rests for half its cycle. With text size 40 at phase 0.25 the shift is 10.
                    final int shift = (int) (textView.getTextSize() / 4 * Math.max(0, Math.sin(phase * 2 * Math.PI)));
                    // Both the draw state and the measure state get the same shift, so layout and
                    // drawing agree.
                    spannable.setSpan(new SuperscriptSpan() {
                        @Override
                        public void updateDrawState(TextPaint paint) {
                            paint.baselineShift += shift;
                        }

                        @Override
                        public void updateMeasureState(TextPaint paint) {
                            paint.baselineShift += shift;
                        }
                    }, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(spannable);
            }
        });
        animator.start();
        return this;
    }

    public void stop() {
        animator.cancel();
        animator.removeAllUpdateListeners();
    }
}
