package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Google Play services, which these machines lack: the base of a data layer listener.
 * Wearable.MessageApi starts it with a message, which it hands to onMessageReceived.
 */
public abstract class WearableListenerService extends Service {

    public static final String BIND_LISTENER_INTENT_ACTION = "com.google.android.gms.wearable.BIND_LISTENER";
    static final String EXTRA_PATH = "com.google.android.gms.wearable.path";
    static final String EXTRA_DATA = "com.google.android.gms.wearable.data";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_PATH)) {
            final String path = intent.getStringExtra(EXTRA_PATH);
            final byte[] data = intent.getByteArrayExtra(EXTRA_DATA);
            onMessageReceived(new MessageEvent() {
                @Override
                public String getPath() {
                    return path;
                }

                @Override
                public byte[] getData() {
                    return data;
                }
            });
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
