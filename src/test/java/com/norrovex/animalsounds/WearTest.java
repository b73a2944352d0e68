/*
 * Sends data-layer messages through the Wearable stub, which starts the app's listener services
 * with the message. startedServices then collects the started services and deliver runs only the
 * one under test. Each test starts from the state that reset leaves.
 */
package com.norrovex.animalsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.norrovex.animalsounds.data.Animal;
import com.norrovex.animalsounds.data.Animals;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WearTest {
    private GoogleApiClient client;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The stub data layer takes only the client's context, to find the listeners in this
        // package.
        client = new GoogleApiClient.Builder(TestSupport.app()).addApi(Wearable.API).build();
    }

    @Test
    public void watchListenerOpensTheListOnStartActivityOnly() throws Exception {
        WearListener.sendMessage(client, WearListActivity.PLAY_SOUND, "1");
        // One message starts every listener service in the package that answers the data-layer
        // action, so the test waits for two and then runs only WearListener.
        TestSupport.deliver(WearListener.class, TestSupport.startedServices(2));
        // A play message to the watch-side listener opens no screen.
        assertNull(shadowOf(TestSupport.app()).getNextStartedActivity());

        WearListener.sendMessage(client, MainActivity.START_ACTIVITY, "");
        TestSupport.deliver(WearListener.class, TestSupport.startedServices(2));
        // Waits, because the activity may be started off the main thread.
        assertEquals(WearListActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void watchListsEveryAnimalSortedAndItsPlayButtonPlaysItOnThePhone() throws Exception {
        WearListActivity activity = Robolectric.buildActivity(WearListActivity.class).setup().get();
        WearableListView list = activity.findViewById(R.id.animal_list);
        List<String> titles = new ArrayList<>();
        List<String> all = new ArrayList<>();
        for (Animal animal : Animals.getInstance().getAnimals()) all.add(activity.getString(animal.getTitleRes()));
        // The expected order is the default locale's collation of the titles, not plain string
        // order.
        all.sort(Collator.getInstance());
        // Each position is bound into a fresh holder, so rows outside the laid-out window are
        // counted too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            WearableListView.ViewHolder holder = (WearableListView.ViewHolder) list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.animal_title)).getText().toString());
        }
        assertEquals(all, titles);

        // Position 1 must already be laid out, or this holder would be null.
        WearableListView.ViewHolder second = (WearableListView.ViewHolder) list.findViewHolderForAdapterPosition(1);
        second.itemView.findViewById(R.id.animal_play).performClick();
        // The click sends the play message to the phone side, so only WatchListener runs here.
        TestSupport.deliver(WatchListener.class, TestSupport.startedServices(2));
        Animal played = null;
        // Maps the clicked title back to its animal; if two titles were equal, the last match
        // would win.
        for (Animal animal : Animals.getInstance().getAnimals()) {
            if (activity.getString(animal.getTitleRes()).equals(titles.get(1))) played = animal;
        }
        // reset cleared the list, so index 0 is the first player created in this test.
        MediaPlayer player = TestSupport.players.get(0);
        // The sound file is compared as the player's source resource id.
        assertEquals(played.getSoundFile(), shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
    }

    @Test
    public void phoneListenerPlaysNothingForAnUnknownId() throws Exception {
        // Id 75 has no animal in the catalog, so the phone listener finds nothing to play.
        WearListener.sendMessage(client, WearListActivity.PLAY_SOUND, "75");
        TestSupport.deliver(WatchListener.class, TestSupport.startedServices(2));
        // No MediaPlayer is created at all, not even one that stays silent.
        assertTrue(TestSupport.players.isEmpty());
    }
}
