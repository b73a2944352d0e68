/*
 * Relays messages between phone and watch over the Wearable data layer. sendMessage sends a text
 * to every connected node on a new thread. onMessageReceived plays the sound of the animal whose
 * id arrives under the play path, with one short-lived player per message.
 */
package com.norrovex.animalsounds;

import android.media.MediaPlayer;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.norrovex.animalsounds.data.Animal;
import com.norrovex.animalsounds.data.Animals;

/**
 * The phone's listener: plays the sound of the animal whose id a watch sends under
 * WearListActivity.PLAY_SOUND.
 */
public class WatchListener extends WearableListenerService {

    /**
     * Sends text under path to every connected node, off the main thread.
     */
    public static void sendMessage(final GoogleApiClient apiClient, final String path, final String text) {
        // The await calls below block until each result arrives, so they run on their own thread
        // instead of the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(apiClient).await();
                for (Node node : nodes.getNodes()) {
                    // The text goes out as bytes in the platform default charset, and each send is
                    // awaited before the next node's.
                    Wearable.MessageApi.sendMessage(apiClient, node.getId(), path, text.getBytes()).await();
                }
            }
        }).start();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (!WearListActivity.PLAY_SOUND.equals(messageEvent.getPath()))
            return;
        // The payload must be the animal id written as decimal digits, since it is read back with
        // Integer.parseInt.
        Animal animal = Animals.getInstance().getById(Integer.parseInt(new String(messageEvent.getData())));
        // An unknown id plays nothing.
        if (animal == null)
            return;
        MediaPlayer player = MediaPlayer.create(this, animal.getSoundFile());
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing the player once playback ends frees it, so each received message keeps
                // a player only for one playback.
                mp.release();
            }
        });
        player.start();
    }
}
