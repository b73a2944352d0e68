/*
 * Robolectric tests of the home screen. They cover its title font and the buttons that open
 * library, game and kids mode, plus an upgrade that fails when the store refuses. Premium state
 * hides the upgrade button and the banner. The premium lookup asks the store until premium is set
 * and then answers from a cache. Starting home sends a start message to both wear listeners, and
 * delivering it to the watch side opens the watch list.
 */
package com.norrovex.animalsounds;

import static com.norrovex.animalsounds.TestSupport.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import com.norrovex.animalsounds.utils.PremiumUtils;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
        return activity;
    }

    @Test
    public void homeShowsTitleInRunicFontAndOpensItsScreens() throws Exception {
        MainActivity activity = start();
        TextView title = activity.findViewById(R.id.main_titleText);
        assertEquals("Animal Sounds", title.getText().toString());
        ShadowTypeface typeface = Shadow.extract(title.getTypeface());
        // The title's typeface must be built from the runic font asset.
        assertEquals("fonts/runic.ttf", typeface.getFontDescription().getFamilyName());
        assertEquals("Upgrade", ((Button) activity.findViewById(R.id.main_upgradeButton)).getText().toString());

        // Buttons, labels and target screens are parallel arrays indexed by i.
        int[] buttons = {R.id.main_libraryButton, R.id.main_gameButton, R.id.main_kisModeButton};
        String[] words = {"Library", "Game", "Kids mode"};
        Class<?>[] screens = {LibraryActivity.class, SelectLevelActivity.class, KidsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            Button button = activity.findViewById(buttons[i]);
            assertEquals(words[i], button.getText().toString());
            button.performClick();
            assertEquals(screens[i].getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void upgradeShowsErrorWhenTheStoreRefuses() throws Exception {
        MainActivity activity = start();
        Button upgrade = activity.findViewById(R.id.main_upgradeButton);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        // After a refused purchase an error toast shows and the upgrade button stays visible.
        upgrade.performClick();
        settle(500);
        assertEquals(activity.getString(R.string.upgrade_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, upgrade.getVisibility());
    }

    @Test
    public void premiumUserSeesNeitherUpgradeNorBanner() throws Exception {
        // Premium is set before the activity starts, so the first lookup already sees it: the
        // upgrade button becomes INVISIBLE and the banner GONE.
        PremiumUtils.setIsPremium();
        MainActivity activity = start();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.main_upgradeButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void unpaidUserSeesLoadedBanner() throws Exception {
        AdView banner = start().findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", banner.getText().toString());
    }

    @Test
    public void premiumStateAsksTheStoreUntilPaidThenUsesItsCache() throws Exception {
        // answers[0] counts premium callbacks and answers[1] unpaid ones. The first lookup goes to
        // the store and needs the settle before it answers.
        int[] answers = new int[2];
        PremiumUtils.getIsPremium(() -> answers[0]++, () -> answers[1]++);
        settle(500);
        assertArrayEquals("the store answers unpaid, once", new int[] {0, 1}, answers);

        PremiumUtils.setIsPremium();
        // Once premium is set, the callback runs during the call itself, with no settle, and
        // counts one premium answer.
        PremiumUtils.getIsPremium(() -> answers[0]++, () -> answers[1]++);
        assertArrayEquals("cached: answered at once, no store", new int[] {1, 1}, answers);
    }

    @Test
    public void homeTellsTheWatchToStartItsList() throws Exception {
        start();
        // Two service intents are expected, one per listener, each carrying the start path and an
        // empty byte payload.
        List<Intent> sent = TestSupport.startedServices(2);
        Set<String> listeners = new HashSet<>();
        for (Intent message : sent) {
            listeners.add(message.getComponent().getClassName());
            Set<String> payload = new HashSet<>();
            for (String key : message.getExtras().keySet()) {
                Object value = message.getExtras().get(key);
                // Byte arrays are shown as "bytes:" plus their text, so an empty payload reads
                // "bytes:".
                payload.add(value instanceof byte[] ? "bytes:" + new String((byte[]) value) : String.valueOf(value));
            }
            assertEquals(new HashSet<>(Arrays.asList(MainActivity.START_ACTIVITY, "bytes:")), payload);
        }
        assertEquals(new HashSet<>(Arrays.asList(WatchListener.class.getName(), WearListener.class.getName())), listeners);

        // Delivering the messages to the watch listener opens the watch list, and no sound player
        // is created.
        TestSupport.deliver(WearListener.class, sent);
        assertEquals(WearListActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
        assertTrue(TestSupport.players.isEmpty());
    }
}
