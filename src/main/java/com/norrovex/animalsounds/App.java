package com.norrovex.animalsounds;

import android.app.Application;
import android.content.Context;

import com.norrovex.animalsounds.utils.PremiumUtils;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Products;

import java.util.Collections;

/**
 * Holds the application-wide billing checkout for the in-app product PremiumUtils.PREMIUM_SKU.
 */
public class App extends Application {
	private static App instance;
	private Checkout checkout;

	public static App get() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public Checkout getCheckout() {
		return checkout;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
			@Override
			public String getPublicKey() {
				// The app's licence key is not part of the sources. Billing needs a non-empty value,
				// and this one is no key, so no purchase passes verification.
				return "no licence key";
			}
		});
		checkout = Checkout.forApplication(billing, Products.create().add(ProductTypes.IN_APP, Collections.singletonList(PremiumUtils.PREMIUM_SKU)));
		checkout.start();
	}
}
