package com.google.android.gms.wearable;

/**
 * Stand-in for Google Play services, which these machines lack: a message a listener receives.
 */
public interface MessageEvent {
    String getPath();

    byte[] getData();
}
