package com.google.android.gms.wearable;

/**
 * Stand-in for Google Play services, which these machines lack: a device of the wearable network.
 */
public interface Node {
    String getId();
}
