/*
 * Loads the runic typeface from the app's assets and applies it to the given TextView, creating a
 * new Typeface on every call.
 */
package com.norrovex.animalsounds.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    /**
     * Change font
     * @param context activity
     * @param tv view
     */
    public static void SetFontToView(Context context, TextView tv) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/runic.ttf");
        tv.setTypeface(tf);
    }
}
