/*
 * Builds the chosen activity, drains the main looper, then reads the decor view tree twice: once
 * as text through the recursive show, and once as pixels drawn into a bitmap the size of the decor
 * view.
 */
package com.norrovex.animalsounds;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on its host here, Robolectric: boots MainActivity (WearListActivity with
 * -Dwatch=true) as Android would, prints what the screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads the system property, so a missing watch property, or any value
        // other than true, picks MainActivity.
        Class<? extends Activity> screen = Boolean.getBoolean("watch") ? WearListActivity.class : MainActivity.class;
        // setup drives the activity through create, start, resume and visible, so the decor view
        // is attached and laid out; a zero width or height would make createBitmap below throw.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Runs tasks the activity posted while starting, so the printout and picture show their
        // result.
        shadowOf(getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getSimpleName() + " ==");
        show(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start.png");
    }

    /**
     * Prints in depth-first order, each parent before its children.
     */
    private static void show(View view) {
        // An invisible or gone view hides its whole subtree, so this return also skips every
        // child.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so it must be tested first to get brackets; ImageButton is no
        // TextView and shows only its content description.
        if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageButton) {
            System.out.println("[" + view.getContentDescription() + "]");
        }
        // Groups print no line of their own but pass every child, visible or not, to the check
        // above.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                show(group.getChildAt(i));
            }
        }
    }
}
