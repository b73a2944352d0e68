/*
 * Renders one group's animals as a grid page. It reads the current, previous and next group from
 * its arguments, shows the group title, and shows an arrow only where a neighbour exists. The grid
 * adapter is installed only inside the premium-status callbacks. The adapter locks premium animals
 * for non-premium users: dimmed, with a lock icon and no sound. It binds audio to every other
 * picture. The page also switches the window to fullscreen, by a different call depending on the
 * API level.
 */
package com.norrovex.animalsounds;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovex.animalsounds.data.Animal;
import com.norrovex.animalsounds.data.AnimalGroup;
import com.norrovex.animalsounds.data.Animals;
import com.norrovex.animalsounds.utils.AudioUtils;
import com.norrovex.animalsounds.utils.PremiumUtils;

import java.util.ArrayList;

public class KidsPageFragment extends Fragment {

	/**
	 * Argument keys shared with the pager adapter in KidsActivity; a missing previous or next key
	 * marks the first or last page.
	 */
	public static final String FRAGMENT_CURRENT_GROUP = "com.norrovex.animalssounds.kid_current_group";
	public static final String FRAGMENT_PREV_GROUP = "com.norrovex.animalssounds.kid_prev_group";
	public static final String FRAGMENT_NEXT_GROUP = "com.norrovex.animalssounds.kid_next_group";

	private GridView mGridView;
	private ImageView mNextArrow;
	private ImageView mPrevArrow;
	private TextView mCurText;

	private ArrayList<Animal> mAnimals;

	/**
	 * Read by the adapter's getView. Both callbacks set it before installing the adapter, so
	 * getView never unboxes a null.
	 */
	private Boolean mIsPremium;

	public KidsPageFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_kids_page, container, false);

		Bundle args = getArguments();
		AnimalGroup currentGroup = (AnimalGroup) args.getSerializable(FRAGMENT_CURRENT_GROUP);
		AnimalGroup prevGroup = (AnimalGroup) args.getSerializable(FRAGMENT_PREV_GROUP);
		AnimalGroup nextGroup = (AnimalGroup) args.getSerializable(FRAGMENT_NEXT_GROUP);
		mAnimals = Animals.getInstance().getAnimalsFromGroup(currentGroup);

		mGridView = (GridView) rootView.findViewById(R.id.kids_grid);
		mNextArrow = (ImageView) rootView.findViewById(R.id.kid_image_right);
		mPrevArrow = (ImageView) rootView.findViewById(R.id.kid_image_left);
		mCurText = (TextView) rootView.findViewById(R.id.kid_page_title);

		mCurText.setText(currentGroup.toString());
		// INVISIBLE rather than GONE keeps the arrow's space, so the title does not shift between
		// the first, middle and last pages.
		if (prevGroup != null)
			mPrevArrow.setVisibility(View.VISIBLE);
		else
			mPrevArrow.setVisibility(View.INVISIBLE);
		if (nextGroup != null)
			mNextArrow.setVisibility(View.VISIBLE);
		else
			mNextArrow.setVisibility(View.INVISIBLE);

		// The first runnable is the premium path and the second the non-premium one; they differ
		// only in the flag they store before creating the adapter.
		PremiumUtils.getIsPremium(new Runnable() {
			@Override
			public void run() {
				mIsPremium = true;
				mGridView.setAdapter(new KidsGridViewItemAdapter(mAnimals));
			}
		}, new Runnable() {
			@Override
			public void run() {
				mIsPremium = false;
				mGridView.setAdapter(new KidsGridViewItemAdapter(mAnimals));
			}
		});

		// Below Jelly Bean the window fullscreen flag is used; from Jelly Bean on, the system UI
		// flag is set on the decor view instead.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			View decorView = getActivity().getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}

		return rootView;
	}

	public class KidsGridViewItemAdapter extends BaseAdapter
	{
		private ArrayList<Animal> mAnimals;
		private ImageView mImageView;
		private TextView mTextView;
		private ImageView mLocked;
		/**
		 * Scratch fields overwritten on each getView call; they hold no state between rows.
		 */
		private Animal animal;

		public KidsGridViewItemAdapter(ArrayList<Animal> animals)
		{
			mAnimals = animals;
		}

		@Override
		public int getCount()
		{
			return mAnimals.size();
		}

		@Override
		public Object getItem(int position) {
			return mAnimals.get(position);
		}

		@Override
		public long getItemId(int position) {
			return mAnimals.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled item views are reused, but with no holder the three children are looked up
			// again on every call.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_kid_page_item, parent, false);
			}

			mImageView = (ImageView) convertView.findViewById(R.id.kid_item_picture);
			mTextView = (TextView) convertView.findViewById(R.id.kid_item_text);
			mLocked = (ImageView) convertView.findViewById(R.id.kid_item_locked);


			animal = (Animal) getItem(position);

			mImageView.setImageResource(animal.getPictureRes());
			mTextView.setText(animal.getTitleRes());

			// A recycled view may still carry an audio binding from an unlocked animal, so its
			// touch listener is cleared. Before Honeycomb the int setAlpha takes 0 to 255, so 127
			// is about half; later versions take a float from 0 to 1.
			if(animal.isPremium() && !mIsPremium){
				mImageView.setOnTouchListener(null);
				mLocked.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					mImageView.setAlpha(127);
				else
					mImageView.setAlpha(0.5f);
			}
			else{
				// Every state the locked branch sets is reset here, because this view may have
				// shown a locked animal before.
				mLocked.setVisibility(View.INVISIBLE);
				AudioUtils.BindAudioToButton(mImageView, animal);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					mImageView.setAlpha(255);
				else
					mImageView.setAlpha(1f);
			}
			return convertView;
		}

	}
}
