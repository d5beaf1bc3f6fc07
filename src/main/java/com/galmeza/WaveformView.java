/*
 * Custom View that keeps the latest waveform bytes and hands drawing to a pluggable
 * WaveformRenderer whenever Android redraws it.
 */
package com.galmeza;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

public class WaveformView extends View{
    public byte[] mWaveform;
    public WaveformRenderer mRenderer;
    public Context context;
    public WaveformView(Context context) {
        super(context);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setRenderer(WaveformRenderer renderer) {
        mRenderer = renderer;
    }

    public void setWaveform(byte[] waveform) {
        // Copying the array means later changes to the caller's array do not alter what is drawn,
        // and invalidate schedules onDraw. A null argument throws a NullPointerException at
        // waveform.length.
        mWaveform = Arrays.copyOf(waveform, waveform.length);
        invalidate();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mRenderer != null) {
            // Before setWaveform is called the waveform is null, and SimpleWaveformRenderer then
            // draws only the centre line.
            this.mRenderer.render(context, canvas, this.mWaveform);
        }
    }
}
