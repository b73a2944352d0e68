/*
 * Robolectric tests of kids mode, a full-screen pager with one page per concrete animal group.
 * Each page has a title, arrows that show only where a neighbour page exists, and a grid of that
 * group's animals. Pressing an animal plays its sound, while premium animals stay locked for
 * unpaid users.
 */
package com.norrovex.animalsounds;

import static com.norrovex.animalsounds.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.norrovex.animalsounds.data.Animal;
import com.norrovex.animalsounds.data.AnimalGroup;
import com.norrovex.animalsounds.data.Animals;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KidsActivityTest {
    private KidsActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.buildActivity(KidsActivity.class).setup().get();
        settle(500);
        pager = activity.findViewById(R.id.pager);
    }

    private View page(int position) throws InterruptedException {
        pager.setCurrentItem(position, false);
        settle(100);
        // The page is found by the tag FragmentPagerAdapter gives its fragments,
        // "android:switcher:<pager id>:<position>". Jumping there without smooth scrolling first
        // makes that page current.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    @Test
    public void pagesOfTheFourGroupsWithArrowsWhereANeighbourExists() throws Exception {
        assertEquals(4, pager.getAdapter().getCount());
        AnimalGroup[] groups = {AnimalGroup.Domestic, AnimalGroup.Wild, AnimalGroup.Birds, AnimalGroup.Other};
        for (int i = 0; i < groups.length; i++) {
            View page = page(i);
            // The title is the enum constant's name, as returned by toString.
            assertEquals(groups[i].toString(), ((TextView) page.findViewById(R.id.kid_page_title)).getText().toString());
            // The arrows are INVISIBLE, not GONE, at the ends: there is no left arrow on page 0
            // and no right arrow on page 3.
            assertEquals(i > 0 ? View.VISIBLE : View.INVISIBLE, page.findViewById(R.id.kid_image_left).getVisibility());
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, page.findViewById(R.id.kid_image_right).getVisibility());
            GridView grid = page.findViewById(R.id.kids_grid);
            // Each grid holds exactly the animals of its group.
            assertEquals(Animals.getInstance().getAnimalsFromGroup(groups[i]).size(), grid.getAdapter().getCount());
        }
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void gridPlaysOnPressAndLocksPremiumAnimalsWhileUnpaid() throws Exception {
        GridView grid = page(0).findViewById(R.id.kids_grid);
        List<Animal> domestic = Animals.getInstance().getAnimalsFromGroup(AnimalGroup.Domestic);
        // Animal 7 is in the Domestic group and needs premium. Its row shows the lock, its picture
        // is at half alpha, and pressing it creates no player.
        Animal doberman = Animals.getInstance().getById(7);
        View locked = grid.getAdapter().getView(domestic.indexOf(doberman), null, grid);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.kid_item_locked).getVisibility());
        assertEquals(0.5f, locked.findViewById(R.id.kid_item_picture).getAlpha(), 0f);
        TestSupport.touch(locked.findViewById(R.id.kid_item_picture), MotionEvent.ACTION_DOWN);
        assertTrue(TestSupport.players.isEmpty());

        // Position 0 is the cow, which is free; pressing its picture starts a player that is
        // playing at once.
        View cow = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.INVISIBLE, cow.findViewById(R.id.kid_item_locked).getVisibility());
        assertEquals("Cow", ((TextView) cow.findViewById(R.id.kid_item_text)).getText().toString());
        TestSupport.touch(cow.findViewById(R.id.kid_item_picture), MotionEvent.ACTION_DOWN);
        assertTrue(TestSupport.players.get(0).isPlaying());
    }
}
