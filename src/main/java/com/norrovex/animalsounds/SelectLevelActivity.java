/*
 * Shows a level picker whose fragment fills a spinner with animal groups and wires three buttons.
 * Each button launches GameActivity with its own difficulty and whichever group the spinner shows
 * at that moment, passed as intent extras.
 */
package com.norrovex.animalsounds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrovex.animalsounds.data.AnimalGroup;
import com.norrovex.animalsounds.data.AnimalGroups;
import com.norrovex.animalsounds.data.Level;
import com.norrovex.animalsounds.utils.FontUtils;

public class SelectLevelActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_level);
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the existing one, and adding it again would stack a duplicate in the container.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
	}

	
	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_select_level,
					container, false);
			final TextView title = (TextView)rootView.findViewById(R.id.select_level_title);
			FontUtils.SetFontToView(getActivity(), title);
			final Spinner spinner = (Spinner)rootView.findViewById(R.id.select_level_group_select);
			// init dropdown
			final ArrayAdapter<AnimalGroup> adapter = new ArrayAdapter<AnimalGroup>(getActivity(), R.layout.spinner_item_view, AnimalGroups.getAnimalGroups());
			spinner.setAdapter(adapter);
			// The closed spinner uses the app's spinner_item_view, while the opened list uses the
			// platform's stock dropdown row.
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			final Button easy = (Button)rootView.findViewById(R.id.select_level_easyButton);
			easy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selection is read when the button is clicked, not when the view is
					// built. The cast holds because the adapter holds only AnimalGroup values.
					startGame(getActivity(), Level.Easy, (AnimalGroup)spinner.getSelectedItem());	
				}
			});
			
			final Button medium = (Button)rootView.findViewById(R.id.select_level_mediumButton);
			medium.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startGame(getActivity(), Level.Medium, (AnimalGroup)spinner.getSelectedItem());
				}
			});
			
			final Button hard = (Button)rootView.findViewById(R.id.select_level_hardButton);
			hard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startGame(getActivity(), Level.Hard, (AnimalGroup)spinner.getSelectedItem());
				}
			});
			
			return rootView;
		}
		
		/**
		 * Puts the level and group under GameActivity's own key constants and starts it through
		 * the fragment's startActivity.
		 */
		private void startGame(Context c, Level level, AnimalGroup group) {
			Intent i = new Intent(c, GameActivity.class);
			i.putExtra(GameActivity.LEVEL_EXTRA, level);
			i.putExtra(GameActivity.GROUP_EXTRA, group);
			startActivity(i);
		}
	}

}
