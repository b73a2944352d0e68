/*
 * Robolectric tests of the quiz flow, from picking a level through ten rounds to the result
 * screen. A round's state travels between GameActivity instances only through intent extras:
 * round, score, used animals, level and group. So each test builds an intent for a chosen round
 * and reads the extras of the next activity started. The tests also cover rotation, leaving before
 * the next round opens, the double back press, and the motivation text for each score band.
 */
package com.norrovex.animalsounds;

import static com.norrovex.animalsounds.TestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import com.norrovex.animalsounds.data.Animal;
import com.norrovex.animalsounds.data.AnimalGroup;
import com.norrovex.animalsounds.data.Animals;
import com.norrovex.animalsounds.data.Level;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The two arrays are parallel: BUTTONS[i] is the button under LABELS[i], so a label position
     * from answer picks the button to tap.
     */
    private static final int[] BUTTONS = {R.id.imageButton1, R.id.imageButton2, R.id.imageButton3};
    private static final int[] LABELS = {R.id.label1, R.id.label2, R.id.label3};

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void levelSelectStartsTheQuizWithLevelAndGroup() {
        SelectLevelActivity activity = Robolectric.buildActivity(SelectLevelActivity.class).setup().get();
        Spinner groups = activity.findViewById(R.id.select_level_group_select);
        // Five is the number of AnimalGroup values. The loop checks that spinner position equals
        // ordinal, which the selection by ordinal below relies on.
        assertEquals(5, groups.getAdapter().getCount());
        for (AnimalGroup group : AnimalGroup.values()) {
            assertEquals(group, groups.getAdapter().getItem(group.ordinal()));
        }
        groups.setSelection(AnimalGroup.Birds.ordinal());
        activity.findViewById(R.id.select_level_mediumButton).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(Level.Medium, game.getSerializableExtra(GameActivity.LEVEL_EXTRA));
        assertEquals(AnimalGroup.Birds, game.getSerializableExtra(GameActivity.GROUP_EXTRA));
    }

    /**
     * Builds the intent for a round with a zero-based round number: round 3 shows as question 4 of
     * 10. The used list may be null, as the later tests pass.
     */
    private static Intent round(int round, int score, ArrayList<Animal> used) {
        return new Intent(TestSupport.app(), GameActivity.class)
                .putExtra(GameActivity.LEVEL_EXTRA, Level.Easy)
                .putExtra(GameActivity.GROUP_EXTRA, AnimalGroup.Birds)
                .putExtra(GameActivity.CURRENT_ROUND_EXTRA, round)
                .putExtra(GameActivity.RIGHT_ANSWERS_COUNT_EXTRA, score)
                .putExtra(GameActivity.USED_ANIMALS_EXTRA, used);
    }

    private static List<String> labels(GameActivity activity) {
        List<String> labels = new ArrayList<>();
        for (int label : LABELS) labels.add(((TextView) activity.findViewById(label)).getText().toString());
        return labels;
    }

    /** The position of the asked animal, whose sound the play button holds. */
    private static int answer(GameActivity activity) {
        // The play button's tag holds the animal being asked. Its title is looked up among the
        // three labels, giving its position, or -1 when it is missing.
        Animal asked = (Animal) activity.findViewById(R.id.playButton).getTag();
        return labels(activity).indexOf(activity.getString(asked.getTitleRes()));
    }

    @Test
    public void roundAsksAnAnimalNotAskedBeforeAndARightTapCountsAndOpensTheNextRound() throws Exception {
        List<Animal> easyBirds = new ArrayList<>();
        for (Animal animal : Animals.getInstance().getAnimalsFromGroup(AnimalGroup.Birds)) {
            if (animal.getAnimalLevel() == Level.Easy) easyBirds.add(animal);
        }
        // Every easy bird except the first is marked used, so the first is the only one left to
        // ask. This needs at least three easy birds to fill three distinct labels.
        ArrayList<Animal> used = new ArrayList<>(easyBirds.subList(1, easyBirds.size()));
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, round(3, 2, used)).setup();
        GameActivity activity = controller.get();

        assertEquals("Question 4 of 10", ((TextView) activity.findViewById(R.id.question_num)).getText().toString());
        assertEquals(easyBirds.get(0), activity.findViewById(R.id.playButton).getTag());
        List<String> labels = labels(activity);
        assertEquals(3, new HashSet<>(labels).size());
        for (String label : labels) {
            boolean easyBird = false;
            for (Animal animal : easyBirds) easyBird |= activity.getString(animal.getTitleRes()).equals(label);
            assertTrue(label, easyBird);
        }

        // Recreating the activity, as on rotation, must show the same three labels, so the round
        // is rebuilt from saved state and not drawn again.
        controller.recreate();
        activity = controller.get();
        assertEquals("rotation keeps the round", labels, labels(activity));
        int right = answer(activity);

        View button = activity.findViewById(BUTTONS[right]);
        button.performClick();
        // A right tap paints the tapped button's parent green and disables the other buttons.
        assertEquals(0xFFBCFF57, ((ColorDrawable) ((View) button.getParent()).getBackground()).getColor());
        assertFalse(activity.findViewById(BUTTONS[(right + 1) % 3]).isEnabled());
        Intent next = nextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        // Round 3 becomes 4 and the score goes from 2 to 3, because the tap was right.
        assertEquals(4, next.getIntExtra(GameActivity.CURRENT_ROUND_EXTRA, -1));
        assertEquals(3, next.getIntExtra(GameActivity.RIGHT_ANSWERS_COUNT_EXTRA, -1));
        assertEquals(Level.Easy, next.getSerializableExtra(GameActivity.LEVEL_EXTRA));
        assertEquals(AnimalGroup.Birds, next.getSerializableExtra(GameActivity.GROUP_EXTRA));
        List<?> usedNext = (List<?>) next.getSerializableExtra(GameActivity.USED_ANIMALS_EXTRA);
        // The used list grows by the asked animal: easyBirds.size() - 1 entries plus one.
        assertEquals(easyBirds.size(), usedNext.size());
        assertTrue(usedNext.contains(easyBirds.get(0)));
    }

    @Test
    public void wrongTapOnTheTenthRoundCountsNothingAndOpensTheResult() throws Exception {
        // Round 9 is the tenth and last question, so any tap leads to the result screen rather
        // than another round.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, round(9, 6, null)).setup().get();
        assertEquals("Question 10 of 10", ((TextView) activity.findViewById(R.id.question_num)).getText().toString());
        // Adding one modulo three picks another position: an answer at 2 gives button 0.
        View wrong = activity.findViewById(BUTTONS[(answer(activity) + 1) % 3]);
        wrong.performClick();
        assertEquals(0xFFFF3B3D, ((ColorDrawable) ((View) wrong.getParent()).getBackground()).getColor());
        Intent result = nextStartedActivity();
        assertEquals(GameResultActivity.class.getName(), result.getComponent().getClassName());
        // A wrong tap leaves the score at 6.
        assertEquals(6, result.getIntExtra(GameActivity.RIGHT_ANSWERS_COUNT_EXTRA, -1));
        assertEquals(Level.Easy, result.getSerializableExtra(GameActivity.LEVEL_EXTRA));
    }

    @Test
    public void leavingBeforeTheNextRoundOpensOpensNothingAndDoesNotCrash() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught errors from any thread are collected instead of ending the run, so a crash
        // after destroy fails the assert below. The finally block restores the previous handler
        // for the other tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        try {
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, round(0, 0, null)).setup();
            // Whether BUTTONS[0] is right or wrong, a tap schedules the next screen.
            controller.get().findViewById(BUTTONS[0]).performClick();
            // Destroying the activity before that screen opens must start nothing and throw
            // nothing.
            controller.pause().stop().destroy();
            assertNull(nextStartedActivity());
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void backAsksAgainThenASecondPressWithinThreeSecondsGoesHome() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, round(0, 0, null)).setup().get();
        // The first back press only shows the toast and stays on the quiz.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_to_exit_to_menu), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Setting the last press four seconds back puts it outside the three-second window. The
        // next press then counts as a first press again, showing a second toast and starting
        // nothing.
        Calendar fourSecondsAgo = Calendar.getInstance();
        fourSecondsAgo.add(Calendar.SECOND, -4);
        TestSupport.setField(activity, "lastPressedButton", fourSecondsAgo);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // This press comes right after the previous one, within the window, so it goes home with
        // FLAG_ACTIVITY_CLEAR_TOP.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private static GameResultActivity result(int score) {
        Intent intent = new Intent(TestSupport.app(), GameResultActivity.class)
                .putExtra(GameActivity.RIGHT_ANSWERS_COUNT_EXTRA, score)
                .putExtra(GameActivity.LEVEL_EXTRA, Level.Hard)
                .putExtra(GameActivity.GROUP_EXTRA, AnimalGroup.Wild);
        return Robolectric.buildActivity(GameResultActivity.class, intent).setup().get();
    }

    @Test
    public void resultShowsScoreWithItsBandAndPlaysAgainSharesOrGoesBack() {
        GameResultActivity activity = result(7);
        assertEquals("Your result is 7 of 10", ((TextView) activity.findViewById(R.id.result_textView)).getText().toString());

        activity.findViewById(R.id.results_play_again).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), again.getComponent().getClassName());
        // Play again starts over at round 0 with score 0, keeping the level and group from the
        // result intent.
        assertEquals(0, again.getIntExtra(GameActivity.CURRENT_ROUND_EXTRA, -1));
        assertEquals(0, again.getIntExtra(GameActivity.RIGHT_ANSWERS_COUNT_EXTRA, -1));
        assertEquals(Level.Hard, again.getSerializableExtra(GameActivity.LEVEL_EXTRA));
        assertEquals(AnimalGroup.Wild, again.getSerializableExtra(GameActivity.GROUP_EXTRA));

        activity.findViewById(R.id.results_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the invitation, a space, then i_scored_for_level formatted with 7, 10
        // and Hard, which reads "7 of 10 at level Hard".
        assertEquals(activity.getString(R.string.see_how_well_i_guess) + " "
                + activity.getString(R.string.i_scored_for_level, 7, 10, Level.Hard), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("7 of 10 at level Hard"));

        activity.findViewById(R.id.results_mainMenu).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back from the result goes to level selection, not to the quiz.
        activity.onBackPressed();
        assertEquals(SelectLevelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void motivationTextFollowsTheScoreBands() {
        int[] bands = {R.string.you_need_more_training, R.string.try_again, R.string.could_be_better, R.string.very_good, R.string.excellent};
        // The scores sit on both sides of each band edge.
        List<Integer> edges = Arrays.asList(0, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        for (int score : edges) {
            GameResultActivity activity = result(score);
            // Scores 0 to 2 fall in band 0. Above that, (score - 1) / 2 gives 3 and 4 band 1, 5
            // and 6 band 2, 7 and 8 band 3, and 9 and 10 band 4. For example 7 gives 6 / 2 = 3,
            // very_good.
            int band = score <= 2 ? 0 : (score - 1) / 2;
            assertEquals("score " + score, activity.getString(bands[band]),
                    ((TextView) activity.findViewById(R.id.motivation_text)).getText().toString());
        }
    }
}
