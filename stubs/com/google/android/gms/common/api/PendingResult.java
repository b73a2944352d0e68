package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services, which these machines lack: a result that is already at hand.
 */
public interface PendingResult<R> {
    R await();
}
