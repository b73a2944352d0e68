/*
 * Shows a scrollable list of animals on a wearable, ordered by their translated titles. Tapping a
 * row's title or play button passes a play-sound request carrying that animal's id to
 * WearListener.sendMessage. onCreate builds and connects a GoogleApiClient, sorts the animal list
 * from Animals, then attaches an adapter whose click listeners use that client. onDestroy
 * disconnects the client that onCreate created.
 */
package com.norrovex.animalsounds;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.support.wearable.view.WearableListView.Adapter;
import android.support.wearable.view.WearableListView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.norrovex.animalsounds.data.Animal;
import com.norrovex.animalsounds.data.Animals;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WearListActivity extends Activity {

    /**
     * Path given to WearListener.sendMessage on every tap, with the animal id as a decimal string
     * payload.
     */
    public static final String PLAY_SOUND = "/playsound";

    protected GoogleApiClient mApiClient;
    private ArrayList<Animal> mAnimals;

    @Override
    protected void onDestroy() {
        // The client is only created in onCreate, so this relies on onCreate having run first.
        mApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wear_list);
        mApiClient =
                new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        // connect returns at once and the connection completes in the background while the list is
        // built.
        mApiClient.connect();

        // Sorting runs before the adapter is set, so each adapter position refers to the sorted
        // order.
        mAnimals = Animals.getInstance().getAnimals();
        // sort by name
        final Collator collator = Collator.getInstance();
        Collections.sort(mAnimals, new Comparator<Animal>() {
            @Override
            public int compare(Animal lhs, Animal rhs) {
                // Titles are compared as resolved strings by the current language's rules, not
                // in the order of the resource ids.
                return collator.compare(getString(lhs.getTitleRes()), getString(rhs.getTitleRes()));
            }
        });

        WearableListView list = (WearableListView)findViewById(R.id.animal_list);
        list.setAdapter(new Adapter() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View v = getLayoutInflater().inflate(R.layout.list_item, null);
                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(final ViewHolder viewHolder, int i) {
                // Position i indexes mAnimals directly, matching the size reported by
                // getItemCount.
                final Animal animal = mAnimals.get(i);
                TextView tv = (TextView) viewHolder.itemView.findViewById(R.id.animal_title);
                ImageButton playButton = (ImageButton)viewHolder.itemView.findViewById(
                        R.id.animal_play);
                tv.setText(animal.getTitleRes());
                // A single listener serves both the title and the button, so either tap sends the
                // same id. It is rebuilt on every bind because recycled views may now show a
                // different animal.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WearListener.sendMessage(mApiClient, PLAY_SOUND,
                                String.valueOf(animal.getId()));
                    }
                };
                playButton.setOnClickListener(listener);
                tv.setOnClickListener(listener);
            }

            @Override
            public int getItemCount() {
                return mAnimals.size();
            }
        });
    }
}
