/*
 * Home screen and in-app purchase. The activity owns the billing checkout: it starts it in
 * onCreate, passes it billing results, and stops it in onDestroy. It also connects a Google API
 * client with the Wearable API and, once connected, sends the start message to the watch. The
 * fragment takes the checkout from its host in onAttach, opens a purchase flow in onCreate and
 * closes it in onDestroy. Its buttons open the library, level selection and kids mode. The upgrade
 * button is hidden for premium users; for others a tap waits for billing to be ready and then buys
 * the in-app product "premium".
 */
package com.norrovex.animalsounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.norrovex.animalsounds.utils.BannerUtils;
import com.norrovex.animalsounds.utils.FontUtils;
import com.norrovex.animalsounds.utils.PremiumUtils;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

public class MainActivity extends FragmentActivity {

	/**
	 * Message path sent to the watch when the phone's client connects.
	 */
	public static final String START_ACTIVITY = "/start_activity";
	/**
	 * Created with the activity instance and bound to it; the fragment's purchase flow and
	 * whenReady calls go through this object.
	 */
	protected final ActivityCheckout checkout = Checkout.forActivity(this, App.get().getCheckout());
	protected GoogleApiClient mApiClient;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the purchase flow receives the outcome of the billing screen.
		checkout.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		checkout.stop();
		// Pairs with the connect call in initGoogleApiClient.
		mApiClient.disconnect();
		super.onDestroy();
	}

	public ActivityCheckout getCheckout() {
		return checkout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		checkout.start();

		setContentView(R.layout.activity_main);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new PlaceholderFragment()).commit();
		}

		initGoogleApiClient();
	}

	private void initGoogleApiClient() {
		mApiClient = new GoogleApiClient.Builder(this)
				.addApi(Wearable.API)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					@Override
					public void onConnected(Bundle bundle) {
						// Both branches send the same message with an empty payload, so the watch
						// gets it whether or not the user is premium.
						PremiumUtils.getIsPremium(new Runnable() {
							@Override
							public void run() {
								WatchListener.sendMessage(mApiClient, START_ACTIVITY, "");
							}
						}, new Runnable() {
							@Override
							public void run() {
								WatchListener.sendMessage(mApiClient, START_ACTIVITY, "");
							}
						});
					}

					@Override
					public void onConnectionSuspended(int i) {
					}
				})
				.build();
		mApiClient.connect();
	}

	public static class PlaceholderFragment extends Fragment {
		private ActivityCheckout checkout;
		private Button upgrade;

		public PlaceholderFragment() {
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// Requires the host to be MainActivity; onAttach runs before onCreate, so checkout is
			// set before the purchase flow is created.
			checkout = ((MainActivity) activity).getCheckout();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// On success the premium flag is stored and the upgrade button hidden; upgrade is
			// assigned in onCreateView.
			checkout.createPurchaseFlow(new RequestListener<Purchase>() {
				@Override
				public void onSuccess(Purchase result) {
					PremiumUtils.setIsPremium();
					upgrade.setVisibility(View.INVISIBLE);
					Toast.makeText(getActivity(), R.string.thank_you_for_support, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(int response, Exception e) {
					Toast.makeText(getActivity(), R.string.upgrade_error, Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onDestroy() {
			// Closes the flow opened in onCreate, so the listener is not held after the fragment
			// is gone.
			checkout.destroyPurchaseFlow();

			super.onDestroy();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container, false);

			TextView title = (TextView) rootView.findViewById(R.id.main_titleText);
			FontUtils.SetFontToView(getActivity(), title);

			Button library = (Button) rootView.findViewById(R.id.main_libraryButton);
			library.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(getActivity(), LibraryActivity.class);
					startActivity(i);
				}
			});

			Button game = (Button) rootView.findViewById(R.id.main_gameButton);
			game.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(getActivity(), SelectLevelActivity.class);
					startActivity(i);
				}
			});

			Button kidsMode = (Button) rootView.findViewById(R.id.main_kisModeButton);
			kidsMode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(getActivity(), KidsActivity.class);
					startActivity(i);
				}
			});

			upgrade = (Button) rootView.findViewById(R.id.main_upgradeButton);

			BannerUtils.ConfigureBanner(rootView, getActivity());

			// Premium users only get the button hidden; others get a click listener that starts
			// the purchase.
			PremiumUtils.getIsPremium(new Runnable() {
				@Override
				public void run() {
					upgrade.setVisibility(View.INVISIBLE);
				}
			}, new Runnable() {
				@Override
				public void run() {
					upgrade.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// whenReady defers the request until billing is connected, then
							// purchases the in-app product "premium" with no developer payload and
							// reports through the flow created in onCreate.
							checkout.whenReady(new Checkout.ListenerAdapter() {
								@Override
								public void onReady(BillingRequests requests) {
									requests.purchase(ProductTypes.IN_APP, "premium", null, checkout.getPurchaseFlow());
								}
							});
						}
					});
				}
			});

			return rootView;
		}
	}
}
