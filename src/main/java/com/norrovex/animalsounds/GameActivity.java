/*
 * Runs a ten-question quiz in which each question is its own GameActivity instance. The fragment
 * reads the round number, score, group, level and list of animals already used from the launching
 * intent, plays one animal's sound and shows three pictures. On a tap it scores the answer and,
 * after one second, starts either the next GameActivity or GameResultActivity with updated extras.
 * The current question's three animals and its correct button are kept in saved instance state, so
 * a recreated fragment shows the same question. Pressing back twice within three seconds returns
 * to MainActivity.
 */
package com.norrovex.animalsounds;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovex.animalsounds.data.Animal;
import com.norrovex.animalsounds.data.AnimalGroup;
import com.norrovex.animalsounds.data.Animals;
import com.norrovex.animalsounds.data.Level;
import com.norrovex.animalsounds.utils.AudioUtils;
import com.norrovex.animalsounds.utils.BannerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends FragmentActivity {

    /**
     * Intent extra keys shared by each round and by GameResultActivity, which reads the score,
     * level and group back out of them.
     */
    public static final String GROUP_EXTRA = "com.norrovex.animalssounds.gameactivity.group";
    public static final String LEVEL_EXTRA = "com.norrovex.animalssounds.gameactivity.level";
    public static final String CURRENT_ROUND_EXTRA = "com.norrovex.animalssounds.current_round_extra";
    public static final String RIGHT_ANSWERS_COUNT_EXTRA = "com.norrovex.animalssounds.right_answers_count";
    public static final String USED_ANIMALS_EXTRA = "com.norrovex.animalssounds.used_animals_extra";

    /**
     * Time of the last back press that showed the exit hint; null until the first press.
     */
    private Calendar lastPressedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // Only on first creation; on recreation the fragment manager restores the existing
        // fragment, so adding another would stack a second copy.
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

        /**
         * Round state taken from the intent in onCreate; mCurrentRound counts answered questions
         * from zero and mRightAnswersCount counts correct ones.
         */
        private AnimalGroup mAnimalGroup;
        private Level mLevel;
        private int mCurrentRound;
        private int mRightAnswersCount;

        /**
         * Correct animals from earlier rounds, handed from round to round through
         * USED_ANIMALS_EXTRA and passed into each pick of the correct animal.
         */
        private ArrayList<Animal> mUsedAnimals;

        /**
         * Button (1 to 3) holding the correct animal; 0 means not yet chosen, which GenerateLevel
         * treats as the signal to pick one.
         */
        private int mRightAnswer;

        private TextView mQuestionNum;

        private ImageButton mButton1;
        private ImageButton mButton2;
        private ImageButton mButton3;
        private ImageButton mPlayButton;

        private TextView mText1;
        private TextView mText2;
        private TextView mText3;


        /**
         * randomAnimal is the one whose sound is played; animal1 and animal2 are the two other
         * choices.
         */
        private Animal randomAnimal;
        private Animal animal1;
        private Animal animal2;


        private final String RANDOM_ANIMAL_STATE = "random_animal_state";
        private final String ANIMAL1_STATE = "animal1_state";
        private final String ANIMAL2_STATE = "animal2_state";
        private final String RIGHT_ANSWER_STATE = "right_answer_state";

        public PlaceholderFragment() {
        }

        /**
         * Saves only the question, not the round counters, because those are re-read from the
         * intent on every creation.
         */
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putSerializable(RANDOM_ANIMAL_STATE, randomAnimal);
            outState.putSerializable(ANIMAL1_STATE, animal1);
            outState.putSerializable(ANIMAL2_STATE, animal2);
            outState.putInt(RIGHT_ANSWER_STATE, mRightAnswer);

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Round state always comes from the intent, including after recreation.
            Intent i = getActivity().getIntent();
            mAnimalGroup = (AnimalGroup) i.getSerializableExtra(GROUP_EXTRA);
            mLevel = (Level) i.getSerializableExtra(LEVEL_EXTRA);
            mCurrentRound = i.getIntExtra(CURRENT_ROUND_EXTRA, 0);
            mRightAnswersCount = i.getIntExtra(RIGHT_ANSWERS_COUNT_EXTRA, 0);
            mUsedAnimals = (ArrayList<Animal>) i.getSerializableExtra(USED_ANIMALS_EXTRA);

            // Restoring these non-null values makes GenerateLevel skip its random picks and redraw
            // the same question.
            if (savedInstanceState != null) {
                randomAnimal = (Animal) savedInstanceState.getSerializable(RANDOM_ANIMAL_STATE);
                animal1 = (Animal) savedInstanceState.getSerializable(ANIMAL1_STATE);
                animal2 = (Animal) savedInstanceState.getSerializable(ANIMAL2_STATE);
                mRightAnswer = savedInstanceState.getInt(RIGHT_ANSWER_STATE, 0);
            }

            // A first round can be started without a used list, for example from the restart
            // button on the results screen, so an empty one is made here.
            if (mUsedAnimals == null) {
                mUsedAnimals = new ArrayList<>();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_game, container, false);

            mButton1 = (ImageButton) rootView.findViewById(R.id.imageButton1);
            // Each answer button passes its position, matching the 1-to-3 range of mRightAnswer.
            mButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckAnswer(1, view);
                }
            });
            mButton2 = (ImageButton) rootView.findViewById(R.id.imageButton2);
            mButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckAnswer(2, view);
                }
            });
            mButton3 = (ImageButton) rootView.findViewById(R.id.imageButton3);
            mButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckAnswer(3, view);
                }
            });

            mText1 = (TextView)rootView.findViewById(R.id.label1);
            mText2 = (TextView)rootView.findViewById(R.id.label2);
            mText3 = (TextView)rootView.findViewById(R.id.label3);

            mPlayButton = (ImageButton) rootView.findViewById(R.id.playButton);
            mQuestionNum = (TextView) rootView.findViewById(R.id.question_num);

            BannerUtils.ConfigureBanner(rootView, getActivity());

            // GenerateLevel must run after all the views above are found, since it fills them.
            GenerateLevel();

            return rootView;
        }

        /**
         * Scores a tap on button answerNumber: colours the tapped button's parent layout, counts a
         * correct answer, advances the round and schedules the move to the next screen.
         */
        private void CheckAnswer(int answerNumber, View button)
        {
            LinearLayout parentLayout = (LinearLayout) button.getParent();

            // The correct animal is recorded whether or not the answer was right, so later rounds
            // receive it as used.
            mUsedAnimals.add(randomAnimal);

            // Disabling all three stops a second tap from counting again, adding the animal twice
            // and scheduling another transition.
            mButton1.setEnabled(false);
            mButton2.setEnabled(false);
            mButton3.setEnabled(false);

            if (answerNumber == mRightAnswer)
            {
                parentLayout.setBackgroundColor(Color.parseColor("#FFBCFF57"));
                ++mRightAnswersCount;
            }
            else
            {
                parentLayout.setBackgroundColor(Color.parseColor("#FFFF3B3D"));
            }
            // Example: answering the tenth question moves mCurrentRound from 9 to 10, so the timer
            // task below opens the results instead of another round.
            ++mCurrentRound;

            // The one-second delay keeps the coloured answer visible before the next screen opens.
            // The screen may be left or rotated within that second, which detaches this fragment.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer runs this one task, so its thread ends here.
                    timer.cancel();
                    // getActivity returns null once the fragment is detached, and then no next
                    // screen is opened.
                    FragmentActivity activity = getActivity();
                    if (activity == null)
                        return;
                    if (mCurrentRound < 10)
                    {
                        // Each round is a new activity carrying the updated counters and used
                        // list.
                        Intent i = new Intent(activity, GameActivity.class);
                        i.putExtra(CURRENT_ROUND_EXTRA, mCurrentRound);
                        i.putExtra(RIGHT_ANSWERS_COUNT_EXTRA, mRightAnswersCount);
                        i.putExtra(LEVEL_EXTRA, mLevel);
                        i.putExtra(GROUP_EXTRA, mAnimalGroup);
                        i.putExtra(USED_ANIMALS_EXTRA, mUsedAnimals);
                        activity.startActivity(i);
                    }
                    else
                    {
                        // The used list is not passed on, since the results screen does not read
                        // it.
                        Intent i = new Intent(activity, GameResultActivity.class);
                        i.putExtra(RIGHT_ANSWERS_COUNT_EXTRA, mRightAnswersCount);
                        i.putExtra(LEVEL_EXTRA, mLevel);
                        i.putExtra(GROUP_EXTRA, mAnimalGroup);
                        activity.startActivity(i);
                    }
                }
            }, 1000);
        }

        /**
         * Picks the three animals and the correct button only where they are still unset, then
         * fills the question counter, play button, pictures and labels.
         */
        private void GenerateLevel()
        {
            //Берём случайное животное
            if (randomAnimal == null)
                randomAnimal = Animals.getInstance().getRandomAnimalFromGroup(mAnimalGroup, mUsedAnimals, mLevel);

            // В список уже использованных добавляем первое случайное
            ArrayList<Animal> currentUsed = new ArrayList<>();
            // currentUsed holds the animals already chosen for this question, so animal1 is picked
            // with randomAnimal passed in and animal2 with both; mUsedAnimals is passed only for
            // randomAnimal.
            currentUsed.add(randomAnimal);

            if (animal1 == null)
                animal1 = Animals.getInstance().getRandomAnimalFromGroup(mAnimalGroup, currentUsed, mLevel);
            // В список уже использованных добавляем первое и второе случайное
            currentUsed.add(animal1);

            if (animal2 == null)
                animal2 = Animals.getInstance().getRandomAnimalFromGroup(mAnimalGroup, currentUsed, mLevel);

            // Rounds are zero-based internally, so round 0 is shown as question 1 of 10.
            mQuestionNum.setText(getString(R.string.question_num_from, mCurrentRound + 1, 10));

            // nextInt(3) gives 0 to 2, so the result is 1 to 3; for example 1 becomes 2 and the
            // correct animal goes on the middle button.
            if (mRightAnswer == 0)
                mRightAnswer = new Random().nextInt(3) + 1;

            AudioUtils.BindAudioToButton(mPlayButton, randomAnimal);

            // The correct animal goes on the chosen button, and animal1 and animal2 fill the other
            // two in left-to-right order.
            switch (mRightAnswer) {
                case 1:
                    //Первый слева
                    mButton1.setImageResource(randomAnimal.getPictureRes());
                    mText1.setText(randomAnimal.getTitleRes());
                    mButton2.setImageResource(animal1.getPictureRes());
                    mText2.setText(animal1.getTitleRes());
                    mButton3.setImageResource(animal2.getPictureRes());
                    mText3.setText(animal2.getTitleRes());
                    break;
                case 2:
                    //Второй номер
                    mButton2.setImageResource(randomAnimal.getPictureRes());
                    mText2.setText(randomAnimal.getTitleRes());
                    mButton1.setImageResource(animal1.getPictureRes());
                    mText1.setText(animal1.getTitleRes());
                    mButton3.setImageResource(animal2.getPictureRes());
                    mText3.setText(animal2.getTitleRes());
                    break;
                case 3:
                    //Последнее животное
                    mButton3.setImageResource(randomAnimal.getPictureRes());
                    mText3.setText(randomAnimal.getTitleRes());
                    mButton1.setImageResource(animal1.getPictureRes());
                    mText1.setText(animal1.getTitleRes());
                    mButton2.setImageResource(animal2.getPictureRes());
                    mText2.setText(animal2.getTitleRes());
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // time is now minus three seconds; a press counts as the second of a pair only if the last
        // hint came after that. Example: hint at 0 s, press at 2 s gives time -1 s, the hint is
        // not before it, so MainActivity opens; a press at 4 s gives 1 s, the hint is before it,
        // so the hint shows again.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.SECOND, -3);

        if (lastPressedButton == null || lastPressedButton.before(time))
        {
            lastPressedButton = Calendar.getInstance();
            Toast.makeText(App.getContext(), R.string.press_again_to_exit_to_menu, Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent i = new Intent(GameActivity.this, MainActivity.class);
            // CLEAR_TOP finishes the activities above MainActivity when it is already in the task,
            // including the stacked round activities.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

}
