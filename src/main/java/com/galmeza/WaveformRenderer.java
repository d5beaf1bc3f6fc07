/*
 * Contract for drawing one waveform frame onto a given canvas.
 */
package com.galmeza;

import android.content.Context;
import android.graphics.Canvas;

public interface WaveformRenderer {
    void render(Context context, Canvas canvas, byte[] waveform);
}
