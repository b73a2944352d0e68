/*
 * Opens the watch's animal list when the start-activity path arrives; sending is passed on to
 * WatchListener.sendMessage.
 */
package com.norrovex.animalsounds;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

/**
 * The watch's listener: opens the animal list when the phone sends MainActivity.START_ACTIVITY.
 */
public class WearListener extends WearableListenerService {

    public static void sendMessage(GoogleApiClient apiClient, String path, String text) {
        WatchListener.sendMessage(apiClient, path, text);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (MainActivity.START_ACTIVITY.equals(messageEvent.getPath())) {
            Intent i = new Intent(this, WearListActivity.class);
            // A service is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }
}
