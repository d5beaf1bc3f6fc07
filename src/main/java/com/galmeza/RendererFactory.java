/*
 * Builds WaveformRenderer instances; the simple renderer is created with its background colour
 * passed before its foreground colour.
 */
package com.galmeza;

import android.content.Context;
import android.support.annotation.ColorInt;

public class RendererFactory {
    public WaveformRenderer createSimpleWaveformRender(Context context, @ColorInt int foregroundColor, @ColorInt int backgroundColor) {
        // newInstance takes background before foreground, so the arguments are reordered here to
        // match.
        return SimpleWaveformRenderer.newInstance(context,backgroundColor,foregroundColor);
    }
}
