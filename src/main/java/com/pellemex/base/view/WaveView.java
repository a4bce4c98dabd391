/*
 * A self-rescheduling Runnable records a start time in waveStarts every duration / 5 ms while
 * running. onDraw turns each start time into a circle whose radius grows and whose alpha falls
 * with the interpolated age. Waves older than duration are dropped while drawing. Another redraw
 * is requested only while a wave remains, so the view stops redrawing on its own some time after
 * stop.
 */
package com.pellemex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles that grow from the centre and fade out, one every duration / 5 ms while started.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> waveStarts = new ArrayList<>();
    private Interpolator interpolator = new LinearInterpolator();
    private long duration = 2000;
    private boolean running;

    private final Runnable createWave = new Runnable() {
        @Override
        public void run() {
            if (running) {
                waveStarts.add(System.currentTimeMillis());
                invalidate();
                // With the default 2000 ms duration, a wave starts every 400 ms, so about five are
                // on screen at once.
                postDelayed(this, duration / 5);
            }
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            createWave.run();
        }
    }

    public void stop() {
        running = false;
        // Removing the pending callback stops new waves at once; waves already in the list still
        // play out.
        removeCallbacks(createWave);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = System.currentTimeMillis();
        Iterator<Long> it = waveStarts.iterator();
        while (it.hasNext()) {
            // progress is the wave's age as a fraction of duration; at 1 or more the wave is
            // finished and removed.
            float progress = (now - it.next()) / (float) duration;
            if (progress >= 1) {
                it.remove();
                continue;
            }
            float value = interpolator.getInterpolation(progress);
            // Alpha runs from 255 down to 0 as the interpolated value goes from 0 to 1, while the
            // radius grows up to half the shorter side. A value of 0.5 gives alpha 127 and half
            // the maximum radius.
            paint.setAlpha((int) (255 * (1 - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * value, paint);
        }
        if (!waveStarts.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
