/*
 * Holds a fixed, in-memory catalogue of animals in one lazily created shared instance. Each entry
 * pairs an id and a boolean flag with image, title and sound resources, a difficulty level and a
 * group. Callers reach the instance through getInstance and then copy the whole list, filter it by
 * group, look one entry up by id, draw a random entry under group, exclusion and level limits, or
 * build a JSON array of ids and localized titles sorted by title. Every method reads the same
 * list, which only the private constructor fills; no shown method adds to or removes from it
 * afterwards.
 */
package com.norrovex.animalsounds.data;

import android.content.Context;

import com.norrovex.animalsounds.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so the only way to get the catalogue is getInstance, and every
 * caller sees the same list.
 */
public class Animals {
    /**
     * Stays null until the first getInstance call creates the catalogue; after that it always
     * refers to the same object.
     */
    private static Animals mInstance;
    /**
     * Entries sit in the order the constructor adds them, grouped by category rather than sorted
     * by id, so ids 42 and 43 come right after 15. The filtering methods keep this order, and
     * getById returns the first entry whose id matches.
     */
    private ArrayList<Animal> mAnimals = new ArrayList<>();

    /**
     * The first call builds the catalogue, which runs the whole constructor; every later call
     * returns that same object without rebuilding it.
     */
    public static Animals getInstance() {
        if (mInstance == null) {
            mInstance = new Animals();
        }
        return mInstance;
    }

    /**
     * Returns a new ArrayList that holds the same Animal references. A caller can sort it or
     * remove from it, as getAnimalsJson does, without changing the catalogue order the other
     * methods rely on, but the Animal objects themselves are shared.
     */
    public ArrayList<Animal> getAnimals() {
        return new ArrayList<>(mAnimals);
    }

    /**
     * Each Animal gets a numeric id, a boolean flag, an R.drawable image, an R.string title, an
     * R.raw sound, a Level and an AnimalGroup, in that order. Ids must stay unique, because
     * getById stops at the first match and a duplicate id would hide the later entry.
     */
    private Animals() {
        // Domestic group, at difficulty levels Easy, Medium and Hard.
        mAnimals.add(new Animal(1, false, R.drawable.animal_farm_cow, R.string.animal_farm_cow, R.raw.animal_farm_cow, Level.Easy, AnimalGroup.Domestic));
        mAnimals.add(new Animal(2, false, R.drawable.animal_farm_pig, R.string.animal_farm_pig, R.raw.animal_farm_pig, Level.Easy, AnimalGroup.Domestic));
        mAnimals.add(new Animal(3, false, R.drawable.animal_farm_basset_hound, R.string.animal_farm_basset_hound, R.raw.animal_farm_basset_hound, Level.Medium, AnimalGroup.Domestic));
        mAnimals.add(new Animal(4, false, R.drawable.animal_farm_cat, R.string.animal_farm_cat, R.raw.animal_farm_cat, Level.Easy, AnimalGroup.Domestic));
        mAnimals.add(new Animal(5, false, R.drawable.animal_farm_cattle, R.string.animal_farm_cattle, R.raw.animal_farm_cattle, Level.Hard, AnimalGroup.Domestic));
        mAnimals.add(new Animal(6, false, R.drawable.animal_farm_chicken, R.string.animal_farm_chicken, R.raw.animal_farm_chicken, Level.Easy, AnimalGroup.Domestic));
        mAnimals.add(new Animal(7, true, R.drawable.animal_farm_doberman, R.string.animal_farm_doberman, R.raw.animal_farm_doberman, Level.Medium, AnimalGroup.Domestic));
        mAnimals.add(new Animal(8, false, R.drawable.animal_farm_duck, R.string.animal_farm_duck, R.raw.animal_farm_duck, Level.Easy, AnimalGroup.Domestic));
        mAnimals.add(new Animal(9, false, R.drawable.animal_farm_goat, R.string.animal_farm_goat, R.raw.animal_farm_goat, Level.Easy, AnimalGroup.Domestic));
        mAnimals.add(new Animal(10, false, R.drawable.animal_farm_goose, R.string.animal_farm_goose, R.raw.animal_farm_goose, Level.Easy, AnimalGroup.Domestic));
        mAnimals.add(new Animal(11, false, R.drawable.animal_farm_hog, R.string.animal_farm_hog, R.raw.animal_farm_hog, Level.Medium, AnimalGroup.Domestic));
        mAnimals.add(new Animal(12, false, R.drawable.animal_farm_horse, R.string.animal_farm_horse, R.raw.animal_farm_horse, Level.Easy, AnimalGroup.Domestic));
        mAnimals.add(new Animal(13, true, R.drawable.animal_farm_longhorn, R.string.animal_farm_longhorn, R.raw.animal_farm_longhorn, Level.Hard, AnimalGroup.Domestic));
        mAnimals.add(new Animal(14, true, R.drawable.animal_farm_rooster, R.string.animal_farm_rooster, R.raw.animal_farm_rooster, Level.Easy, AnimalGroup.Domestic));
        mAnimals.add(new Animal(15, false, R.drawable.animal_farm_sheep, R.string.animal_farm_sheep, R.raw.animal_farm_sheep, Level.Easy, AnimalGroup.Domestic));
        mAnimals.add(new Animal(42, false, R.drawable.animal_domestic_rabbit, R.string.animal_domestic_rabbit, R.raw.animal_domestic_rabbit, Level.Easy, AnimalGroup.Domestic));
        mAnimals.add(new Animal(43, false, R.drawable.animal_farm_donkey, R.string.animal_farm_donkey, R.raw.animal_farm_donkey, Level.Easy, AnimalGroup.Domestic));

        // Birds group, covering ids 16 to 41 in sequence.
        mAnimals.add(new Animal(16, true, R.drawable.animal_bird_australian_frogmouth, R.string.animal_bird_australian_frogmouth, R.raw.animal_bird_australian_frogmouth, Level.Hard, AnimalGroup.Birds));
        mAnimals.add(new Animal(17, false, R.drawable.animal_bird_bat, R.string.animal_bird_bat, R.raw.animal_bird_bat, Level.Easy, AnimalGroup.Birds));
        mAnimals.add(new Animal(18, false, R.drawable.animal_bird_bee, R.string.animal_bird_bee, R.raw.animal_bird_bee, Level.Easy, AnimalGroup.Birds));
        mAnimals.add(new Animal(19, false, R.drawable.animal_bird_canary, R.string.animal_bird_canary, R.raw.animal_bird_canary, Level.Easy, AnimalGroup.Birds));
        mAnimals.add(new Animal(20, false, R.drawable.animal_bird_cardinal, R.string.animal_bird_cardinal, R.raw.animal_bird_cardinal, Level.Hard, AnimalGroup.Birds));
        mAnimals.add(new Animal(21, false, R.drawable.animal_bird_crow, R.string.animal_bird_crow, R.raw.animal_bird_crow, Level.Easy, AnimalGroup.Birds));
        mAnimals.add(new Animal(22, false, R.drawable.animal_bird_eagle, R.string.animal_bird_eagle, R.raw.animal_bird_eagle, Level.Easy, AnimalGroup.Birds));
        mAnimals.add(new Animal(23, false, R.drawable.animal_bird_falcon, R.string.animal_bird_falcon, R.raw.animal_bird_falcon, Level.Hard, AnimalGroup.Birds));
        mAnimals.add(new Animal(24, false, R.drawable.animal_bird_finch, R.string.animal_bird_finch, R.raw.animal_bird_finch, Level.Hard, AnimalGroup.Birds));
        mAnimals.add(new Animal(25, false, R.drawable.animal_bird_hawk, R.string.animal_bird_hawk, R.raw.animal_bird_hawk, Level.Easy, AnimalGroup.Birds));
        mAnimals.add(new Animal(26, false, R.drawable.animal_bird_lapwing, R.string.animal_bird_lapwing, R.raw.animal_bird_lapwing, Level.Hard, AnimalGroup.Birds));
        mAnimals.add(new Animal(27, true, R.drawable.animal_bird_macaw_parrot, R.string.animal_bird_macaw_parrot, R.raw.animal_bird_macaw_parrot, Level.Hard, AnimalGroup.Birds));
        mAnimals.add(new Animal(28, false, R.drawable.animal_bird_mexican_red_parrot, R.string.animal_bird_mexican_red_parrot, R.raw.animal_bird_mexican_red_parrot, Level.Medium, AnimalGroup.Birds));
        mAnimals.add(new Animal(29, false, R.drawable.animal_bird_mocking_bird, R.string.animal_bird_mocking_bird, R.raw.animal_bird_mocking_bird, Level.Medium, AnimalGroup.Birds));
        mAnimals.add(new Animal(30, false, R.drawable.animal_bird_mosqito, R.string.animal_bird_mosqito, R.raw.animal_bird_mosqito, Level.Easy, AnimalGroup.Birds));
        mAnimals.add(new Animal(31, false, R.drawable.animal_bird_nightingale, R.string.animal_bird_nightingale, R.raw.animal_bird_nightingale, Level.Hard, AnimalGroup.Birds));
        mAnimals.add(new Animal(32, false, R.drawable.animal_bird_owl, R.string.animal_bird_owl, R.raw.animal_bird_owl, Level.Easy, AnimalGroup.Birds));
        mAnimals.add(new Animal(33, false, R.drawable.animal_bird_peacock, R.string.animal_bird_peacock, R.raw.animal_bird_peacock, Level.Hard, AnimalGroup.Birds));
        mAnimals.add(new Animal(34, true, R.drawable.animal_bird_penguin, R.string.animal_bird_penguin, R.raw.animal_bird_penguin, Level.Medium, AnimalGroup.Birds));
        mAnimals.add(new Animal(35, false, R.drawable.animal_bird_pigeons, R.string.animal_bird_pigeons, R.raw.animal_bird_pigeons, Level.Easy, AnimalGroup.Birds));
        mAnimals.add(new Animal(36, false, R.drawable.animal_bird_red_lories, R.string.animal_bird_red_lories, R.raw.animal_bird_red_lories, Level.Hard, AnimalGroup.Birds));
        mAnimals.add(new Animal(37, false, R.drawable.animal_bird_seagull, R.string.animal_bird_seagull, R.raw.animal_bird_seagull, Level.Easy, AnimalGroup.Birds));
        mAnimals.add(new Animal(38, false, R.drawable.animal_bird_south_american_parrot, R.string.animal_bird_south_american_parrot, R.raw.animal_bird_south_american_parrot, Level.Hard, AnimalGroup.Birds));
        mAnimals.add(new Animal(39, false, R.drawable.animal_bird_vulture, R.string.animal_bird_vulture, R.raw.animal_bird_vulture, Level.Hard, AnimalGroup.Birds));
        mAnimals.add(new Animal(40, false, R.drawable.animal_bird_woodpecker, R.string.animal_bird_woodpecker, R.raw.animal_bird_woodpecker, Level.Medium, AnimalGroup.Birds));
        mAnimals.add(new Animal(41, true, R.drawable.animal_bird_whippoorhill, R.string.animal_bird_whippoorwill, R.raw.animal_bird_whippoorwill, Level.Hard, AnimalGroup.Birds));

        // Wild group, covering ids 44 to 70 in sequence.
        mAnimals.add(new Animal(44, false, R.drawable.animal_jungle_alligator, R.string.animal_jungle_alligator, R.raw.animal_jungle_alligator, Level.Easy, AnimalGroup.Wild));
        mAnimals.add(new Animal(45, false, R.drawable.animal_jungle_baboon, R.string.animal_jungle_baboon, R.raw.animal_jungle_baboon, Level.Medium, AnimalGroup.Wild));
        mAnimals.add(new Animal(46, false, R.drawable.animal_jungle_bear, R.string.animal_jungle_bear, R.raw.animal_jungle_bear, Level.Easy, AnimalGroup.Wild));
        mAnimals.add(new Animal(47, true, R.drawable.animal_jungle_camel, R.string.animal_jungle_camel, R.raw.animal_jungle_camel, Level.Medium, AnimalGroup.Wild));
        mAnimals.add(new Animal(48, false, R.drawable.animal_jungle_capuchin_monkey, R.string.animal_jungle_capuchin_monkey, R.raw.animal_jungle_capuchin_monkey, Level.Hard, AnimalGroup.Wild));
        mAnimals.add(new Animal(49, false, R.drawable.animal_jungle_chimpanzee, R.string.animal_jungle_chimpanzee, R.raw.animal_jungle_chimpanzee, Level.Easy, AnimalGroup.Wild));
        mAnimals.add(new Animal(50, false, R.drawable.animal_jungle_cougar, R.string.animal_jungle_cougar, R.raw.animal_jungle_cougar, Level.Medium, AnimalGroup.Wild));
        mAnimals.add(new Animal(51, false, R.drawable.animal_jungle_coyote, R.string.animal_jungle_coyote, R.raw.animal_jungle_coyote, Level.Easy, AnimalGroup.Wild));
        mAnimals.add(new Animal(52, false, R.drawable.animal_jungle_elephant, R.string.animal_jungle_elephant, R.raw.animal_jungle_elephant, Level.Easy, AnimalGroup.Wild));
        mAnimals.add(new Animal(53, true, R.drawable.animal_jungle_giant_anteater, R.string.animal_jungle_giant_anteater, R.raw.animal_jungle_giant_anteater, Level.Hard, AnimalGroup.Wild));
        mAnimals.add(new Animal(54, false, R.drawable.animal_jungle_gibbon, R.string.animal_jungle_gibbon, R.raw.animal_jungle_gibbon, Level.Medium, AnimalGroup.Wild));
        mAnimals.add(new Animal(55, false, R.drawable.animal_jungle_gorilla, R.string.animal_jungle_gorilla, R.raw.animal_jungle_gorilla, Level.Easy, AnimalGroup.Wild));
        mAnimals.add(new Animal(56, false, R.drawable.animal_jungle_hippo, R.string.animal_jungle_hippo, R.raw.animal_jungle_hippo, Level.Hard, AnimalGroup.Wild));
        mAnimals.add(new Animal(57, false, R.drawable.animal_jungle_lamb, R.string.animal_jungle_lamb, R.raw.animal_jungle_lamb, Level.Hard, AnimalGroup.Wild));
        mAnimals.add(new Animal(58, false, R.drawable.animal_jungle_leopard, R.string.animal_jungle_leopard, R.raw.animal_jungle_leopard, Level.Easy, AnimalGroup.Wild));
        mAnimals.add(new Animal(59, false, R.drawable.animal_jungle_lion, R.string.animal_jungle_lion, R.raw.animal_jungle_lion, Level.Easy, AnimalGroup.Wild));
        mAnimals.add(new Animal(60, false, R.drawable.animal_jungle_lioness, R.string.animal_jungle_lioness, R.raw.animal_jungle_lioness, Level.Medium, AnimalGroup.Wild));
        mAnimals.add(new Animal(61, true, R.drawable.animal_jungle_raccon, R.string.animal_jungle_raccon, R.raw.animal_jungle_raccon, Level.Hard, AnimalGroup.Wild));
        mAnimals.add(new Animal(62, false, R.drawable.animal_jungle_rhinoceros, R.string.animal_jungle_rhinoceros, R.raw.animal_jungle_rhinoceros, Level.Hard, AnimalGroup.Wild));
        mAnimals.add(new Animal(63, false, R.drawable.animal_jungle_tiger, R.string.animal_jungle_tiger, R.raw.animal_jungle_tiger, Level.Medium, AnimalGroup.Wild));
        mAnimals.add(new Animal(64, false, R.drawable.animal_jungle_wolf, R.string.animal_jungle_wolf, R.raw.animal_jungle_wolf, Level.Easy, AnimalGroup.Wild));
        mAnimals.add(new Animal(65, false, R.drawable.animal_wild_elk, R.string.animal_wild_elk, R.raw.animal_wild_elk, Level.Hard, AnimalGroup.Wild));
        mAnimals.add(new Animal(66, false, R.drawable.animal_wild_lemur, R.string.animal_wild_lemur, R.raw.animal_wild_lemur, Level.Hard, AnimalGroup.Wild));
        mAnimals.add(new Animal(67, false, R.drawable.animal_wild_panda, R.string.animal_wild_panda, R.raw.animal_wild_panda, Level.Medium, AnimalGroup.Wild));
        mAnimals.add(new Animal(68, false, R.drawable.animal_wild_snake, R.string.animal_wild_snake, R.raw.animal_wild_snake, Level.Easy, AnimalGroup.Wild));
        mAnimals.add(new Animal(69, true, R.drawable.animal_wild_toad, R.string.animal_wild_toad, R.raw.animal_wild_toad, Level.Medium, AnimalGroup.Wild));
        mAnimals.add(new Animal(70, false, R.drawable.animal_wild_zebra, R.string.animal_wild_zebra, R.raw.animal_wild_zebra, Level.Easy, AnimalGroup.Wild));

        // Other group; this is the smallest group, with six entries.
        mAnimals.add(new Animal(71, false, R.drawable.animal_other_beluga_whale, R.string.animal_other_beluga_whale, R.raw.animal_other_beluga_whale, Level.Medium, AnimalGroup.Other));
        mAnimals.add(new Animal(72, true, R.drawable.animal_other_chipmunk, R.string.animal_other_chipmunk, R.raw.animal_other_chipmunk, Level.Hard, AnimalGroup.Other));
        mAnimals.add(new Animal(73, false, R.drawable.animal_other_cricket, R.string.animal_other_cricket, R.raw.animal_other_cricket, Level.Easy, AnimalGroup.Other));
        mAnimals.add(new Animal(74, false, R.drawable.animal_other_dolphin, R.string.animal_other_dolphin, R.raw.animal_other_dolphin, Level.Easy, AnimalGroup.Other));
        // Ids jump from 74 to 76 here, so getById(75) finds nothing and returns null.
        mAnimals.add(new Animal(76, false, R.drawable.animal_other_frog, R.string.animal_other_frog, R.raw.animal_other_frog, Level.Easy, AnimalGroup.Other));
        mAnimals.add(new Animal(77, false, R.drawable.animal_other_sealeon, R.string.animal_other_sealeon, R.raw.animal_other_sealeon, Level.Easy, AnimalGroup.Other));
    }

    /**
     * Collects every candidate that passes three tests in turn (group, not in exclude, level),
     * then picks one at random. A requested level admits that level and every easier one. For
     * example, group Other at Easy with an empty exclude list leaves ids 73, 74, 76 and 77, so
     * each has a one-in-four chance. The exclude argument must not be null, since contains is
     * called on it; matching goes through Animal.equals.
     */
    public Animal getRandomAnimalFromGroup(AnimalGroup group, ArrayList<Animal> exclude, Level level) {
        ArrayList<Animal> animals = new ArrayList<>();
        for (Animal animal : mAnimals) {
            // AnimalGroup.All matches every entry here, so this method can draw across all
            // categories.
            if (group == AnimalGroup.All || animal.getAnimalGroup() == group) {
                if (!exclude.contains(animal)) {
                    // Accept animals whose difficulty is at or below the requested level
                    if ((level == Level.Easy && animal.getAnimalLevel() == Level.Easy)
                            || (level == Level.Medium && (animal.getAnimalLevel() == Level.Easy || animal.getAnimalLevel() == Level.Medium))
                            || (level == Level.Hard && (animal.getAnimalLevel() == Level.Easy || animal.getAnimalLevel() == Level.Medium || animal.getAnimalLevel() == Level.Hard)))
                        animals.add(animal);
                }
            }
        }
        // Nothing matched: fall back to the whole group, ignoring exclusions and level
        if (animals.size() == 0) {
            // The fallback keeps only the group test, so it can return an excluded animal or one
            // above the level. For example, with Other at Easy and all four Easy Others excluded,
            // the pick is made from all six Other entries. If no entry matches the group at all,
            // the list stays empty and nextInt(0) throws IllegalArgumentException.
            for (Animal animal : mAnimals) {
                if (group == AnimalGroup.All || animal.getAnimalGroup() == group)
                    animals.add(animal);
            }
        }
        // A new Random is created on each call. nextInt(size) gives an index from 0 to size minus
        // 1, so every candidate is equally likely.
        return animals.get(new Random().nextInt(animals.size()));
    }

    /**
     * Unlike getRandomAnimalFromGroup, this method gives All no special treatment. Every entry in
     * the constructor uses Domestic, Birds, Wild or Other, so passing All returns an empty list.
     * The result is a new list in catalogue order.
     */
    public ArrayList<Animal> getAnimalsFromGroup(AnimalGroup group) {
        ArrayList<Animal> result = new ArrayList<>();
        for (Animal animal : mAnimals) {
            if (animal.getAnimalGroup() == group)
                result.add(animal);
        }
        return result;
    }

    /**
     * Builds an array of objects, each holding an id and a title, sorted by the title localized
     * through context. When hasPremium is false, entries whose isPremium is true are left out.
     * JSONException is declared because JSONObject.put can throw it.
     */
    public JSONArray getAnimalsJson(final Context context, boolean hasPremium) throws JSONException {
        JSONArray jsonAnimals = new JSONArray();
        // Goes through getInstance instead of reading mAnimals directly. That is the same
        // singleton, and the copy it returns is what lets the sort below run without reordering
        // the catalogue.
        ArrayList<Animal> animals = Animals.getInstance().getAnimals();
        // Collator.getInstance uses the default locale, so the order follows the device's language
        // at the time of the call and can differ between locales.
        final Collator collator = Collator.getInstance();
        // The sort runs over every entry, premium or not, before any filtering. Filtering
        // afterwards keeps the kept entries in that sorted order.
        Collections.sort(animals, new Comparator<Animal>() {
            @Override
            public int compare(Animal lhs, Animal rhs) {
                // Collator orders by the rules of the device's language, so accented letters sit
                // beside plain ones. Titles are fetched from resources again on every comparison.
                return collator.compare(context.getString(lhs.getTitleRes()), context.getString(rhs.getTitleRes()));
            }
        });
        // Each kept entry becomes one JSONObject, appended in sorted order, so the array index
        // matches the position in the sorted list.
        for (Animal animal : animals) {
            // Entries are skipped only when the caller lacks premium and the entry is premium;
            // with hasPremium true, every entry is emitted.
            if (!hasPremium && animal.isPremium())
                continue;
            // A new object is created per entry so that the entries do not share state inside the
            // array.
            JSONObject jsonAnimal = new JSONObject();
            // The numeric id is written out so that a later getById call can map a chosen item
            // back to its Animal.
            jsonAnimal.put("id", animal.getId());
            // The title is resolved again here, so it matches the string used for sorting under
            // the same configuration.
            jsonAnimal.put("title", context.getString(animal.getTitleRes()));
            jsonAnimals.put(jsonAnimal);
        }
        // With hasPremium true this holds one object per catalogue entry.
        return jsonAnimals;
    }

    /**
     * Scans the list linearly in catalogue order and returns the first Animal with that id. It
     * returns null when no entry matches, as for 75 or for any id above 77, so callers must check
     * the result.
     */
    public Animal getById(int animalId) {
        for (Animal animal : mAnimals) {
            // Ids are compared with ==, which compares values because getId is compared against an
            // int.
            if (animal.getId() == animalId)
                return animal;
        }
        // Reached only when the loop finds no matching id.
        return null;
    }
}
