/*
 * Answers whether the premium in-app item is owned by running one of two callbacks. The first call
 * waits for the Checkout billing service, queries in-app purchases on a new thread and caches the
 * outcome in static flags; later calls answer from the cache. setIsPremium fills the cache
 * directly, so calls after it run the premium callback without asking the store.
 */
package com.norrovex.animalsounds.utils;

import android.support.annotation.NonNull;

import com.norrovex.animalsounds.App;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchases;
import org.solovyev.android.checkout.RequestListener;

public class PremiumUtils {
    private static boolean isPremium = false;
    private static boolean isInitialized = false;

    //item id in store
    public static final String PREMIUM_SKU = "premium";

    /**
     * getting this once will check and store it to variable
     * @param trueRun will run if premium
     * @param falseRun will run if not
     */
    public static void getIsPremium(final Runnable trueRun, final Runnable falseRun){
        // The cache is used only once a query has succeeded or setIsPremium has been called.
        if(isInitialized)
        {
            if(isPremium)
            {
                trueRun.run();
            }
            else
            {
                falseRun.run();
            }
            return;
        }
        App.get().getCheckout().whenReady(new Checkout.ListenerAdapter() {
            @Override
            public void onReady(@NonNull final BillingRequests requests) {
                //getting all items
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        requests.getAllPurchases(ProductTypes.IN_APP, new RequestListener<Purchases>() {
                            public void onSuccess(@NonNull Purchases purchases) {
                                //if has this item
                                if(purchases.hasPurchase(PREMIUM_SKU))
                                {
                                    // isPremium is set before the callback runs, while
                                    // isInitialized is set only after the callback returns.
                                    isPremium = true;
                                    trueRun.run();
                                }
                                else
                                {
                                    falseRun.run();
                                }
                                isInitialized = true;
                            }
                            // isInitialized stays false on error, so the next call queries the
                            // store again.
                            public void onError(int i, @NonNull Exception e) {
                                //not premium on error
                                falseRun.run();
                            }
                        });
                    }
                });
                thread.start();
            }
        });
    }

    /**
     * marks premium as owned without asking the store
     */
    public static void setIsPremium(){
        isPremium = true;
        isInitialized = true;
    }
}
