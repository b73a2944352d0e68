package com.norrovex.animalsounds.utils;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norrovex.animalsounds.R;

public class BannerUtils {

    /**
     * Loads an ad into the banner of rootView for users without premium; premium users see none.
     * @param rootView view holding the banner
     * @param activity activity showing it
     */
    public static void ConfigureBanner(View rootView, Activity activity) {
        final AdView adView = (AdView) rootView.findViewById(R.id.banner);
        PremiumUtils.getIsPremium(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.GONE);
            }
        }, new Runnable() {
            @Override
            public void run() {
                adView.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}
