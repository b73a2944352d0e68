/*
 * Checks the Animals singleton against fixed catalog facts: 76 animals, the members of a group,
 * lookup by id, random draws limited by group, level and exclusions, and the JSON export. The
 * random checks repeat draws 50 to 300 times, so that a missing or forbidden outcome is very
 * unlikely to escape.
 */
package com.norrovex.animalsounds.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimalsTest {
    /**
     * The singleton is shared by all tests, so they work only on copies of its list.
     */
    private final Animals animals = Animals.getInstance();

    private static List<Integer> ids(List<Animal> list) {
        List<Integer> ids = new ArrayList<>();
        for (Animal animal : list) ids.add(animal.getId());
        return ids;
    }

    @Test
    public void catalogIsCopiedListedByGroupAndFoundById() {
        List<Animal> copy = animals.getAnimals();
        assertEquals(76, copy.size());
        // Clearing the returned list leaves the catalog at 76, which shows getAnimals hands out a
        // copy.
        copy.clear();
        assertEquals(76, animals.getAnimals().size());

        // The Other group in id order; 75 is absent.
        assertEquals(Arrays.asList(71, 72, 73, 74, 76, 77), ids(animals.getAnimalsFromGroup(AnimalGroup.Other)));
        // All holds no animals of its own as a group.
        assertTrue(animals.getAnimalsFromGroup(AnimalGroup.All).isEmpty());

        assertEquals(7, animals.getById(7).getId());
        assertTrue(animals.getById(7).isPremium());
        assertNull(animals.getById(75));
    }

    @Test
    public void randomAnimalKeepsGroupLevelAtOrBelowAndExclusions() {
        for (int i = 0; i < 200; i++) {
            // With Medium as the limit, a Hard bird is never drawn.
            Animal bird = animals.getRandomAnimalFromGroup(AnimalGroup.Birds, new ArrayList<Animal>(), Level.Medium);
            assertEquals(AnimalGroup.Birds, bird.getAnimalGroup());
            assertTrue(bird.getAnimalLevel() != Level.Hard);
        }
        Set<Level> levels = new HashSet<>();
        // With Hard as the limit, 300 draws over all groups reach every level.
        for (int i = 0; i < 300; i++) {
            levels.add(animals.getRandomAnimalFromGroup(AnimalGroup.All, new ArrayList<Animal>(), Level.Hard).getAnimalLevel());
        }
        assertEquals(new HashSet<>(Arrays.asList(Level.values())), levels);

        // Other is 71, 72, 73, 74, 76 and 77. Excluding three leaves 71, 72 and 77, and only 77 is
        // ever drawn at Easy, so 71 and 72 must lie above Easy.
        ArrayList<Animal> exclude = new ArrayList<>(Arrays.asList(animals.getById(73), animals.getById(74), animals.getById(76)));
        for (int i = 0; i < 50; i++) {
            assertEquals(77, animals.getRandomAnimalFromGroup(AnimalGroup.Other, exclude, Level.Easy).getId());
        }
    }

    @Test
    public void randomAnimalFallsBackToTheWholeGroupWhenNothingIsLeft() {
        // Excluding 77 as well leaves no Easy candidate in Other.
        ArrayList<Animal> exclude = new ArrayList<>(Arrays.asList(
                animals.getById(73), animals.getById(74), animals.getById(76), animals.getById(77)));
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            drawn.add(animals.getRandomAnimalFromGroup(AnimalGroup.Other, exclude, Level.Easy).getId());
        }
        // The fallback ignores both the exclusions and the level, so 71 and 72 appear here even
        // though they are above Easy.
        assertEquals(new HashSet<>(Arrays.asList(71, 72, 73, 74, 76, 77)), drawn);
    }

    @Test
    public void jsonListsIdAndTitleSortedAndLeavesPremiumOutUnlessPaid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONArray free = animals.getAnimalsJson(context, false);
        JSONArray all = animals.getAnimalsJson(context, true);
        assertEquals(76, all.length());
        int premium = 0;
        for (Animal animal : animals.getAnimals()) if (animal.isPremium()) premium++;
        assertEquals(76 - premium, free.length());

        // The empty string collates before any title, so the first comparison always passes.
        String previous = "";
        for (int i = 0; i < free.length(); i++) {
            JSONObject entry = free.getJSONObject(i);
            Animal animal = animals.getById(entry.getInt("id"));
            assertEquals(context.getString(animal.getTitleRes()), entry.getString("title"));
            assertTrue(!animal.isPremium());
            // Titles must be in non-decreasing collation order, the same order the watch list
            // uses.
            assertTrue(Collator.getInstance().compare(previous, entry.getString("title")) <= 0);
            previous = entry.getString("title");
        }
    }
}
