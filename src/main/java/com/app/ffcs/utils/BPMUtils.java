/*
 * Resource and image helpers: look up a resource id by name, tint a drawable, render a drawable
 * into a bitmap, and write a bitmap as PNG into the public pictures folder.
 */
package com.app.ffcs.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v4.graphics.drawable.DrawableCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BPMUtils {

    /**
     * 按资源名取资源 id，没有时为 0
     */
    public static int getResIdByName(Context context, String name, String type) {
        // For example "ic_back" with type "drawable" finds that drawable in this app's package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Drawable setTintDrawable(Drawable drawable, ColorStateList colors) {
        // mutate gives this drawable its own state so the tint does not spill onto others loaded
        // from the same resource; callers must use the returned wrapper.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables with no intrinsic size report -1, so the minimum of 1 yields a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable draws into an empty rectangle.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 保存到相册目录并通知媒体库，返回文件路径，失败时为 ""
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A file with the same name is overwritten.
        File file = new File(dir, name + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // Scanning runs asynchronously; the path is returned before the media library has indexed
        // it.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }
}
