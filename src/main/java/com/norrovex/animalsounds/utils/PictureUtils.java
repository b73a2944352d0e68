/*
 * Image helpers: one decodes a drawable resource at reduced resolution to limit memory use, the
 * other returns a copy of a bitmap whose bottom edge fades to transparent.
 */
package com.norrovex.animalsounds.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class PictureUtils {
    //calculating size of image to control memory usage
    public static BitmapDrawable getScaledDrawable(Activity activity, int resId, float destWidth, float destHeight)
    {
        //read dimension
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), resId, options);

        float srcWidth = options.outWidth;
        float srcHeight = options.outHeight;

        //figure out difference in size
        int inSampleSize = 1;
        if (srcHeight > destHeight || srcWidth > destWidth) {
            // The factor is taken along the shorter side. Example: a 2000x1000 source with a
            // 500x500 target has the larger width, so inSampleSize = round(1000/500) = 2.
            if (srcWidth > srcHeight)
            {
                inSampleSize = Math.round(srcHeight / destHeight);
            }
            else
            {
                inSampleSize = Math.round(srcWidth / destWidth);
            }
        }

        // Fresh options, so inJustDecodeBounds is off and the pixels are actually decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;

        //setting dimension
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId, options);

        return new BitmapDrawable(activity.getResources(), bitmap);
    }

    //height of the gradient in pixels
    static final int GRADIENT_HEIGHT = 96;

    //adding transparent gradient to the bottom of image
    public static Bitmap addGradient(Bitmap src){

        int w = src.getWidth();
        int h = src.getHeight();
        // ARGB_8888 gives the copy an alpha channel that DST_IN can write into.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawBitmap(src, 0, 0, null);
        Paint p = new Paint();

        //creating gradient
        LinearGradient bottomgradient = new LinearGradient(0, h-GRADIENT_HEIGHT, 0, h, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP);
        LinearGradient topgradient = new LinearGradient(0, 0, 0, GRADIENT_HEIGHT, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP);
        p.setShader(bottomgradient);

        //apply gradient
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // DST_IN multiplies the copied pixels' alpha by the gradient's alpha, so the bottom 96
        // rows go from opaque to transparent; a row halfway through that band keeps about half its
        // alpha.
        c.drawRect(0, h-GRADIENT_HEIGHT, w, h, p);
        return bmp;
    }
}
