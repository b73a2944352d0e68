/*
 * Shows the animal groups as swipeable pages. The activity hosts a fragment that loads the group
 * list and drops AnimalGroup.All from it. A ViewPager then gets an adapter that builds one
 * KidsPageFragment per remaining group. Each page's arguments carry its own group and its
 * neighbours, so the page can decide which arrows to show.
 */
package com.norrovex.animalsounds;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrovex.animalsounds.data.AnimalGroup;
import com.norrovex.animalsounds.data.AnimalGroups;
import com.norrovex.animalsounds.utils.BannerUtils;

import java.util.ArrayList;

public class KidsActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kids);

		// Only on first creation; after recreation the fragment manager restores the existing
		// fragment, and adding again would stack a second copy in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new PlaceholderFragment()).commit();
		}
	}

	public static class PlaceholderFragment extends Fragment {
		private ViewPager mPager;
		private ArrayList<AnimalGroup> mGroups;

		public PlaceholderFragment() { }

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_kids, container, false);

			mGroups = AnimalGroups.getAnimalGroups();
			// The catch-all group is not a page of its own, so it is taken out before the adapter
			// reads the list's size and indexes.
			mGroups.remove(AnimalGroup.All);

			BannerUtils.ConfigureBanner(rootView, getActivity());

			mPager = (ViewPager) rootView.findViewById(R.id.pager);
			mPager.setAdapter(new AnimalPagerAdapter(getFragmentManager()));

			return rootView;
		}

		public class AnimalPagerAdapter extends FragmentPagerAdapter {
			public AnimalPagerAdapter(FragmentManager fm) {
				super(fm);
			}

			@Override
			public Fragment getItem(int i) {
				// With three groups, page 0 gets current and next, page 1 gets all three, and page
				// 2 gets previous and current. Keys that are not put here read back as null in
				// KidsPageFragment.
				Fragment fragment = new KidsPageFragment();
				Bundle args = new Bundle();

				args.putSerializable(KidsPageFragment.FRAGMENT_CURRENT_GROUP, mGroups.get(i));
				if (i > 0)
					args.putSerializable(KidsPageFragment.FRAGMENT_PREV_GROUP, mGroups.get(i - 1));
				if (i < mGroups.size() - 1)
					args.putSerializable(KidsPageFragment.FRAGMENT_NEXT_GROUP, mGroups.get(i + 1));

				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				// Counts the list after All was removed, so it matches the indexes getItem uses.
				return mGroups.size();
			}
		}
	}
}
