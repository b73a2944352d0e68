/*
 * Checks two PictureUtils helpers on real pixels in native graphics mode: choosing the decode
 * sample size from the requested size, and fading the bottom rows of a bitmap into a new bitmap.
 */
package com.norrovex.animalsounds.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import com.norrovex.animalsounds.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureUtilsTest {

    @Test
    public void scaledDrawableTakesItsSampleSizeFromTheShorterSide() {
        // The activity is only built, not started, because only its resources are needed.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // ringtone.png is 96x40: the shorter side asks for half, the longer one for a quarter.
        Bitmap half = PictureUtils.getScaledDrawable(activity, R.drawable.ringtone, 24, 20).getBitmap();
        // The width asks for 96/24 = 4 and the height for 40/20 = 2. The smaller factor wins, so
        // sample 2 gives 48 by 20.
        assertEquals(48, half.getWidth());
        assertEquals(20, half.getHeight());
        // A request larger than the image gives sample 1, so the full 96 width is kept.
        BitmapDrawable whole = PictureUtils.getScaledDrawable(activity, R.drawable.ringtone, 200, 100);
        assertEquals(96, whole.getBitmap().getWidth());
    }

    @Test
    public void gradientFadesTheBottomRowsOfACopy() {
        Bitmap source = Bitmap.createBitmap(50, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap faded = PictureUtils.addGradient(source);

        // Only the last GRADIENT_HEIGHT rows fade: almost opaque at the first of them, almost
        // transparent at row 299, and never rising in between.
        int top = 300 - PictureUtils.GRADIENT_HEIGHT;
        for (int y = 0; y < top; y++) assertEquals(255, Color.alpha(faded.getPixel(25, y)));
        assertTrue(Color.alpha(faded.getPixel(25, top)) > 245);
        assertTrue(Color.alpha(faded.getPixel(25, 299)) < 10);
        for (int y = top + 1; y < 300; y++) {
            assertTrue("row " + y, Color.alpha(faded.getPixel(25, y)) <= Color.alpha(faded.getPixel(25, y - 1)));
        }
        // Rows above the fade keep their exact color, and the source's bottom row is still opaque
        // red, so the fade went into a copy.
        assertEquals(Color.RED, faded.getPixel(25, 0));
        assertEquals(Color.RED, source.getPixel(25, 299));
    }
}
