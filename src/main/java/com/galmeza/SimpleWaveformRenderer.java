/*
 * Draws one audio waveform frame onto a Canvas by filling the background and then either drawing
 * one vertical bar per sample byte or stroking a horizontal centre line when there is no data.
 * render is the entry point: it resets the shared path, picks renderWaveform or renderBlank, then
 * draws the path with the foreground paint. The path and the bar rectangle are reused from frame
 * to frame.
 */
package com.galmeza;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.view.View;

public class SimpleWaveformRenderer extends View implements WaveformRenderer{
    public RectF rect = new RectF();
    public Path mWaveformPath;
    public Paint mForegroundPaint;
    public int mBackgroundColor;
    public int lineWidth = 3;
    public SimpleWaveformRenderer(Context context) {
        super(context);
    }
    public SimpleWaveformRenderer(Context context,int backgroundColor,Paint foregroundPaint,Path waveformPath){
        super(context);
        mBackgroundColor=backgroundColor;
        mForegroundPaint=foregroundPaint;
        mWaveformPath=waveformPath;
    }
    /**
     * The paint is anti-aliased and uses FILL_AND_STROKE, so the bars and the centre line both
     * take the foreground colour.
     */
    public static SimpleWaveformRenderer newInstance(Context context, @ColorInt int backgroundColor, @ColorInt int foregroundColor){
        Paint foregorundPaint= new Paint();
        foregorundPaint.setColor(foregroundColor);
        foregorundPaint.setAntiAlias(true);
        foregorundPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        Path waveformPath=new Path();
        return new SimpleWaveformRenderer(context,backgroundColor,foregorundPaint,waveformPath);
    }
    @Override
    public void render(Context context, Canvas canvas, byte[] waveform) {
        // Filling the background first wipes out whatever the previous frame left on the canvas.
        canvas.drawColor(mBackgroundColor);
        float width = canvas.getWidth();
        float height = canvas.getHeight();
        // The path is cleared each frame; with no waveform it holds the centre line.
        mWaveformPath.reset();
        if (waveform != null) {
            renderWaveform(canvas, waveform, width, height);
        } else {
            renderBlank(width, height);
        }
        canvas.drawPath(mWaveformPath, mForegroundPaint);
    }

    public final void renderWaveform(Canvas canvas, byte[] waveform, float width, float height) {
        int length=waveform.length;
        // The centre is truncated to a whole pixel, so a height of 101 gives y = 50.
        float y = (int) (0.5f * height);
        mWaveformPath.moveTo(0f,y);
        int halfHeight = this.getHeight() / 2;
        // One bar per sample, centred vertically, with a one-bar gap between bars
        for (int i = 0; i < waveform.length; i++) {
            // With lineWidth 3, sample 0 spans x 5 to 8 and sample 1 spans x 11 to 14.
            rect.left = 2 + ((i * 2) + 1) * lineWidth;
            rect.right = 2 + ((i * 2) + 2) * lineWidth;
            // Integer division halves the sample, so a value of 100 gives a bar from y - 50 to y +
            // 50, which is 100 pixels tall.
            rect.top = y - (waveform[i] / 2);
            rect.bottom = (waveform[i] / 2) + y;
            canvas.drawRect(rect, mForegroundPaint);
        }
    }

    public final void renderBlank(float width, float height) {
        float y = (int) (0.5f * height);
        mWaveformPath.moveTo(0f, y);
        mWaveformPath.lineTo(width, y);
    }
}
