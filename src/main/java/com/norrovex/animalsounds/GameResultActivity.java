/*
 * Shows the final score of a ten-question game read from the launching intent, with a message
 * chosen by score band. Its buttons return to the main menu, play the same group and level again
 * from round one, or share the score as plain text, and back leads to SelectLevelActivity.
 */
package com.norrovex.animalsounds;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norrovex.animalsounds.data.Level;
import com.norrovex.animalsounds.utils.FontUtils;

public class GameResultActivity extends FragmentActivity {

    /**
     * CLEAR_TOP finishes the activities above SelectLevelActivity when it is already in the task,
     * so back does not return through the finished rounds.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, SelectLevelActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_result);
        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        private int mRightAnswersCount;

        private Level mLevel;

        private TextView mResultText;
        private TextView mMotivationText;

        public PlaceholderFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The score defaults to 0 if the extra is absent.
            mRightAnswersCount = getActivity().getIntent().getIntExtra(GameActivity.RIGHT_ANSWERS_COUNT_EXTRA, 0);
            mLevel = (Level)getActivity().getIntent().getSerializableExtra(GameActivity.LEVEL_EXTRA);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_game_result, container, false);

            TextView resultText = (TextView)rootView.findViewById(R.id.game_results_text);
            FontUtils.SetFontToView(getActivity(), resultText);

            mResultText = (TextView)rootView.findViewById(R.id.result_textView);
            // Example: 7 correct answers fill the format with 7 and 10.
            mResultText.setText(getString(R.string.your_result_is, mRightAnswersCount, 10));

            mMotivationText = (TextView)rootView.findViewById(R.id.motivation_text);
            // Scores share a message in pairs, except 0 to 2 for the lowest band; any value
            // outside 0 to 10 leaves the layout's own text.
            switch (mRightAnswersCount)
            {
                case 0:
                case 1:
                case 2:
                    mMotivationText.setText(R.string.you_need_more_training);
                    break;
                case 3:
                case 4:
                    mMotivationText.setText(R.string.try_again);
                    break;
                case 5:
                case 6:
                    mMotivationText.setText(R.string.could_be_better);
                    break;
                case 7:
                case 8:
                    mMotivationText.setText(R.string.very_good);
                    break;
                case 9:
                case 10:
                    mMotivationText.setText(R.string.excellent);
                    break;
            }

            Button mainMenu = (Button)rootView.findViewById(R.id.results_mainMenu);
            mainMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts MainActivity with no flags, so the screens below stay in the task.
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    startActivity(i);
                }
            });
            Button restart = (Button)rootView.findViewById(R.id.results_play_again);
            restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh game: round and score reset to zero and no used list is sent, so
                    // GameActivity starts with an empty one; level and group are forwarded from
                    // this screen's intent.
                    Intent i = new Intent(getActivity(), GameActivity.class);
                    i.putExtra(GameActivity.CURRENT_ROUND_EXTRA, 0);
                    i.putExtra(GameActivity.RIGHT_ANSWERS_COUNT_EXTRA, 0);
                    i.putExtra(GameActivity.LEVEL_EXTRA, mLevel);
                    i.putExtra(GameActivity.GROUP_EXTRA, getActivity().getIntent().getSerializableExtra(GameActivity.GROUP_EXTRA));
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            });
            Button share = (Button)rootView.findViewById(R.id.results_share);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    // The level object is passed as a format argument, so its string form appears
                    // in the shared text.
                    intent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.see_how_well_i_guess) + " " +
                            getActivity().getString(R.string.i_scored_for_level, mRightAnswersCount, 10, mLevel));
                    // The chooser lets the user pick which app receives the text.
                    startActivity(Intent.createChooser(intent, getActivity().getString(R.string.how_do_you_want_to_sahre)));
                }
            });
            return rootView;
        }
    }
}
