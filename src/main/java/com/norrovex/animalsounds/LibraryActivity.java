/*
 * Lists every animal in alphabetical order, with a search box. The fragment loads the animals from
 * the Animals singleton and waits for the premium status. Only then does it install an
 * AnimalAdapter sorted by localized title. Each edit to the search text runs the adapter's filter:
 * performFiltering collects prefix matches from the full animal list, and publishResults swaps
 * them into the shown rows, sorts them again and refreshes the list. Rows hold their child views
 * in a Holder; a premium animal shown to a non-premium user gets a disabled lock button and no
 * ringtone button.
 */
package com.norrovex.animalsounds;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrovex.animalsounds.data.Animal;
import com.norrovex.animalsounds.data.Animals;
import com.norrovex.animalsounds.utils.AudioUtils;
import com.norrovex.animalsounds.utils.BannerUtils;
import com.norrovex.animalsounds.utils.FontUtils;
import com.norrovex.animalsounds.utils.PremiumUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LibraryActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new PlaceholderFragment()).commit();
		}
	}

	public static class PlaceholderFragment extends Fragment {

		/**
		 * The same list object becomes the adapter's backing list, so the sorting and filtering in
		 * the adapter change it in place.
		 */
		private ArrayList<Animal> mAnimals;
		private ListView listView;
		/**
		 * Set by the premium callbacks just before the adapter is installed; getView reads it for
		 * each row.
		 */
		private Boolean mIsPremium;

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_library, container, false);

			Animals animals = Animals.getInstance();
			mAnimals = animals.getAnimals();

			TextView title = (TextView) rootView.findViewById(R.id.library_titleText);
			FontUtils.SetFontToView(getActivity(), title);

			EditText search = (EditText) rootView.findViewById(R.id.library_search_animal);
			search.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
					((AnimalAdapter)listView.getAdapter()).getFilter().filter(charSequence);
				}

				@Override
				public void afterTextChanged(Editable editable) {
				}
			});

			listView = (ListView) rootView.findViewById(R.id.library_listView);
			// setEmptyView only toggles visibility, so the empty view must be added to the list's
			// parent to be drawn at all.
			View emptyView = getLayoutInflater(savedInstanceState).inflate(R.layout.empty_list_view, null);
			((ViewGroup)listView.getParent()).addView(emptyView);
			listView.setEmptyView(emptyView);


			BannerUtils.ConfigureBanner(rootView, getActivity());

			PremiumUtils.getIsPremium(new Runnable() {
				@Override
				public void run() {
					mIsPremium = true;
					// sortData returns the adapter itself, so the sorted adapter can be passed
					// straight to setAdapter.
					listView.setAdapter(new AnimalAdapter(mAnimals).sortData());
				}
			}, new Runnable() {
				@Override
				public void run() {
					mIsPremium = false;
					listView.setAdapter(new AnimalAdapter(mAnimals).sortData());
				}
			});

			return rootView;
		}



		public class AnimalAdapter extends ArrayAdapter<Animal> implements Filterable {
			ArrayList<Animal> mAdapterAnimals;

			public AnimalAdapter(ArrayList<Animal> animals) {
				// ArrayAdapter keeps this list as its data, so getItem and getCount follow every
				// in-place sort, clear and addAll done through mAdapterAnimals.
				super(getActivity(), 0, animals);
				mAdapterAnimals = animals;
			}

			/**
			 * Sorts in place by localized title, in the order of the device's language. It returns
			 * this so it can be chained onto the constructor.
			 */
			public AnimalAdapter sortData(){
				// Compares the resolved strings with the default locale's collation rules, so
				// accented or language-specific letters sort where that language puts them.
				final Collator collator = Collator.getInstance();
				Collections.sort(mAdapterAnimals, new Comparator<Animal>() {
					@Override
					public int compare(Animal x, Animal y) {
						return collator.compare(getActivity().getString(x.getTitleRes()), getActivity().getString(y.getTitleRes()));
					}
				});
				return this;
			}

			@Override
			public Filter getFilter() {
				Filter filter = new Filter() {
					@Override
					protected void publishResults(CharSequence constraint, FilterResults results) {
						// The matches replace the rows here on the main thread, and are sorted
						// before the list is redrawn.
						mAdapterAnimals.clear();
						// The cast holds because performFiltering always stores an ArrayList in
						// results.values.
						mAdapterAnimals.addAll((ArrayList<Animal>) results.values);
						sortData();
						notifyDataSetChanged();
					}

					@Override
					protected FilterResults performFiltering(CharSequence constraint) {
						FilterResults results = new FilterResults();
						// Each search starts again from the full list, so results never narrow
						// cumulatively. For example, changing "ca" back to "c" searches all
						// animals, not only the earlier "ca" matches.
						ArrayList<Animal> array = Animals.getInstance().getAnimals();

						// Both the query and each title are lowercased, so "Do" matches a title
						// "dog".
						constraint = constraint.toString().toLowerCase();
						// Built apart from the shown rows, which only the main thread changes.
						ArrayList<Animal> matches = new ArrayList<>();

						for (int i = 0; i < array.size(); i++) {
							Animal animal = array.get(i);
							// Prefix match only: "og" does not match "dog".
							if (getString(animal.getTitleRes()).toLowerCase().startsWith(constraint.toString()))
								matches.add(animal);
						}

						results.values = matches;
						return results;
					}
				};

				return filter;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Holder holder;
				// The four child views are looked up once per inflated row and cached in the tag;
				// recycled rows take them back from there.
				if (convertView == null) {
					convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_animal, null);

					holder = new Holder();
					holder.setTextView((TextView) convertView.findViewById(R.id.animal_list_text));
					holder.setImageButton((ImageButton) convertView.findViewById(R.id.animal_list_play));
					holder.setImageView((ImageView) convertView.findViewById(R.id.animal_list_image));
					holder.setRingButton((ImageButton) convertView.findViewById(R.id.animal_list_ringthone));

					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}

				Animal animal = getItem(position);
				// Every property the locked branch changes is set again in the unlocked branch, so
				// a recycled row drops the state of its previous animal.
				if(animal.isPremium() && !mIsPremium){
					holder.getImageButton().setEnabled(false);
					holder.getImageButton().setImageResource(R.drawable.lock);
					holder.getRingButton().setVisibility(View.GONE);
				}
				else{
					holder.getImageButton().setEnabled(true);
					holder.getRingButton().setVisibility(View.VISIBLE);
					holder.getImageButton().setImageResource(R.drawable.play_button_layout);
					AudioUtils.BindAudioToButton(holder.getImageButton(), animal);
					AudioUtils.BindRingtoneToButton(holder.getRingButton(), animal, getActivity());
				}
				holder.getImageView().setImageResource(animal.getPictureRes());
				holder.getTextView().setText(getText(animal.getTitleRes()));

				return convertView;
			}

			/**
			 * Caches a row's child views so rebinding a recycled row skips findViewById.
			 */
			public class Holder {
				private TextView textView;
				private ImageButton imageButton;
				private ImageButton ringButton;
				private ImageView imageView;

				public TextView getTextView() {
					return textView;
				}

				public void setTextView(TextView textView) {
					this.textView = textView;
				}

				public ImageButton getImageButton() {
					return imageButton;
				}

				public ImageView getImageView() {
					return imageView;
				}

				public void setImageView(ImageView imageView) {
					this.imageView = imageView;
				}

				public void setImageButton(ImageButton imageButton) {
					this.imageButton = imageButton;
				}

				public ImageButton getRingButton() {
					return ringButton;
				}

				public void setRingButton(ImageButton ringButton) {
					this.ringButton = ringButton;
				}
			}
		}

	}//END OF FRAGMENT

}
