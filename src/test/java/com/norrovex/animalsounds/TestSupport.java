package com.norrovex.animalsounds;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.norrovex.animalsounds.data.Animal;
import com.norrovex.animalsounds.data.Animals;
import com.norrovex.animalsounds.utils.AudioUtils;
import com.norrovex.animalsounds.utils.PremiumUtils;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Shared steps of the tests: a clean app state, waiting for the app's threads, touches. */
final class TestSupport {
    /** Every MediaPlayer the app created in this test, in order. */
    static final List<MediaPlayer> players = new ArrayList<>();

    /**
     * Statics outlive a test in Robolectric's sandbox: clear the premium cache and the shared
     * player, and let ShadowMediaPlayer prepare every raw sound.
     */
    static void reset() throws Exception {
        setStatic(PremiumUtils.class, "isPremium", false);
        setStatic(PremiumUtils.class, "isInitialized", false);
        setStatic(AudioUtils.class, "mediaPlayer", null);
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        for (Animal animal : Animals.getInstance().getAnimals()) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://com.norrovex.animalsounds/" + animal.getSoundFile()),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static void setField(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Runs the main looper for a while, so the store's answer and the app's threads get through. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(getMainLooper()).idle();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity the app started, waiting up to 3 s for one started off the main thread. */
    static Intent nextStartedActivity() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null) return intent;
            settle(10);
        }
        return null;
    }

    /** The app's own services it started, waiting up to 3 s for count of them. */
    static List<Intent> startedServices(int count) throws InterruptedException {
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < 300 && started.size() < count; i++) {
            Intent intent = shadowOf(app()).getNextStartedService();
            if (intent == null) settle(10);
            else if (intent.getComponent() != null) started.add(intent);
        }
        return started;
    }

    /** Starts the listener service the intent names with that intent, as Android would. */
    static <S extends Service> S deliver(Class<S> type, List<Intent> started) {
        for (Intent intent : started) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError("no message for " + type.getSimpleName());
    }

    static boolean touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }
}
