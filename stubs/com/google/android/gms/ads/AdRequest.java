package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad SDK, an ad service not rebuilt here: an ad request.
 */
public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
