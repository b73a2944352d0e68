/*
 * Robolectric tests of the library screen. The screen lists every animal sorted by title and
 * filters rows by the text at the start of a title. It plays a sound looping while a row is
 * pressed, and locks premium rows for unpaid users. A row's popup copies the sound file and
 * registers it in the media store as ringtone, alarm or notification. MediaStoreRows stands in for
 * the media store in memory, and defaultPath points external storage at the folder AudioUtils
 * writes to.
 */
package com.norrovex.animalsounds;

import static com.norrovex.animalsounds.TestSupport.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import com.norrovex.animalsounds.data.Animal;
import com.norrovex.animalsounds.data.Animals;
import com.norrovex.animalsounds.utils.AudioUtils;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
    private LibraryActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        settle(500);
        list = activity.findViewById(R.id.library_listView);
    }

    /**
     * Reads the titles of the rows in their shown order.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(activity.getString(((Animal) list.getAdapter().getItem(i)).getTitleRes()));
        }
        return titles;
    }

    /**
     * Builds a fresh view for the row holding the given animal id, passing no view to reuse; fails
     * the test when no row has that id.
     */
    private View row(int animalId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Animal) list.getAdapter().getItem(i)).getId() == animalId) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row for " + animalId);
    }

    @Test
    public void listsEveryAnimalSortedAndSearchKeepsTitlesStartingWithTheText() throws Exception {
        List<String> titles = titles();
        // All 76 animals are listed, in the order a Collator for the default locale sorts them.
        assertEquals(76, titles.size());
        List<String> sorted = new ArrayList<>(titles);
        sorted.sort(Collator.getInstance());
        assertEquals(sorted, titles);

        EditText search = activity.findViewById(R.id.library_search_animal);
        // Android filters on a worker thread: that step alone must leave the shown rows.
        Filter filter = ((Filterable) list.getAdapter()).getFilter();
        // performFiltering is protected, so it is called by reflection.
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ClassParameter.from(CharSequence.class, "b"));
        assertEquals(76, list.getAdapter().getCount());
        search.setText("b");
        settle(500);
        List<String> found = titles();
        List<String> expected = new ArrayList<>();
        // Matching ignores case and keeps only titles that start with the text; "b" keeps titles
        // beginning with b or B.
        for (String title : sorted) if (title.toLowerCase().startsWith("b")) expected.add(title);
        // A non-empty expectation keeps the equality below from passing on two empty lists.
        assertFalse(expected.isEmpty());
        assertEquals(expected, found);
        // The empty view is hidden while any row is shown, and it turns visible once "zz" matches
        // nothing.
        assertEquals(View.GONE, list.getEmptyView().getVisibility());

        search.setText("zz");
        settle(500);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());

        // Clearing the search restores the full sorted list.
        search.setText("");
        settle(500);
        assertEquals(sorted, titles());
    }

    @Test
    public void premiumRowIsLockedWhileUnpaid() {
        // A locked row disables play and removes the ringtone button (GONE), while a free row
        // keeps both.
        View locked = row(7);
        assertFalse(locked.findViewById(R.id.animal_list_play).isEnabled());
        assertEquals(View.GONE, locked.findViewById(R.id.animal_list_ringthone).getVisibility());
        View open = row(1);
        assertTrue(open.findViewById(R.id.animal_list_play).isEnabled());
        assertEquals(View.VISIBLE, open.findViewById(R.id.animal_list_ringthone).getVisibility());
    }

    @Test
    public void pressPlaysTheSoundLoopingReleasePausesAnotherAnimalSwitches() {
        View cow = row(1).findViewById(R.id.animal_list_play);
        // Pressing starts the animal's sound, looping, and marks the button pressed; releasing
        // pauses the same player.
        TestSupport.touch(cow, MotionEvent.ACTION_DOWN);
        MediaPlayer player = TestSupport.players.get(0);
        assertEquals(Animals.getInstance().getById(1).getSoundFile(), shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertTrue(cow.isPressed());
        TestSupport.touch(cow, MotionEvent.ACTION_UP);
        assertFalse(player.isPlaying());

        TestSupport.touch(cow, MotionEvent.ACTION_DOWN);
        // Pressing the same animal again resumes its player instead of creating a new one.
        assertEquals("the same animal resumes its player", 1, TestSupport.players.size());
        assertTrue(player.isPlaying());

        // Another animal gets its own player, and the first player stops.
        TestSupport.touch(row(2).findViewById(R.id.animal_list_play), MotionEvent.ACTION_DOWN);
        MediaPlayer pig = TestSupport.players.get(1);
        assertEquals(Animals.getInstance().getById(2).getSoundFile(), shadowOf(pig).getSourceResId());
        assertTrue(pig.isPlaying());
        assertFalse(player.isPlaying());
    }

    /** Opens the ringtone popup of the first row and returns its list of items. */
    private ListView openRingtonePopup() {
        // The popup opens in a window of its own, so every root view the window manager holds is
        // searched for a list other than the library list.
        list.getChildAt(0).findViewById(R.id.animal_list_ringthone).performClick();
        idle();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View root : windows.getViews()) {
            ListView popup = find(root);
            if (popup != null && popup != list) return popup;
        }
        throw new AssertionError("no popup shown");
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so the popup and the work of a click take
        // effect before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first ListView found, or null.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void ringtonePopupSetsTheSoundAsRingtoneAlarmOrNotification() throws Exception {
        Animal first = (Animal) list.getAdapter().getItem(0);
        // The sound is copied into the AudioUtils folder under a file named by the animal's id.
        File copy = new File(defaultPath(), String.valueOf(first.getId()));
        String title = activity.getString(first.getTitleRes());
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_NOTIFICATION};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
        int[] messages = {R.string.ringtone_was_change_to_x, R.string.alarm_was_change_to_x, R.string.notification_was_change_to_x};
        MediaStoreRows mediaStore = new MediaStoreRows();
        // Items 0, 1 and 2 are ringtone, alarm and notification, indexing flags, types and
        // messages in parallel.
        for (int item = 0; item < 3; item++) {
            ListView popup = openRingtonePopup();
            assertEquals(3, popup.getAdapter().getCount());
            popup.performItemClick(popup.getChildAt(item), item, item);
            idle();

            try (InputStream sound = activity.getResources().openRawResource(first.getSoundFile())) {
                // The copied file must hold exactly the bytes of the raw sound resource.
                assertArrayEquals(sound.readAllBytes(), Files.readAllBytes(copy.toPath()));
            }
            // Each choice inserts one new row, so after item k there are k + 1 rows.
            assertEquals(item + 1, mediaStore.rows.size());
            ContentValues values = mediaStore.rows.get(item);
            assertEquals(copy.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
            assertEquals(title, values.getAsString(MediaStore.MediaColumns.TITLE));
            for (int flag = 0; flag < 3; flag++) {
                // Only the flag of the chosen item is true; the other two are false.
                assertEquals(flags[flag], flag == item, values.getAsBoolean(flags[flag]));
            }
            // The default for that type is the inserted row's uri, whose id is item + 1 because
            // insert numbers rows from 1.
            assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(copy.getPath()), item + 1),
                    RingtoneManager.getActualDefaultRingtoneUri(activity, types[item]));
            assertEquals(activity.getString(messages[item], title), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void failedCopyToastsUnableToSetRingtone() throws Exception {
        MediaStoreRows mediaStore = new MediaStoreRows();
        // Any old folder is removed and a plain file is created in its place, so copying the sound
        // there fails.
        File blocked = new File(defaultPath());
        delete(blocked);
        blocked.getParentFile().mkdirs();
        assertTrue(blocked.createNewFile());
        try {
            ListView popup = openRingtonePopup();
            popup.performItemClick(popup.getChildAt(0), 0, 0);
            idle();
            assertEquals(activity.getString(R.string.unable_to_set_ringtone), ShadowToast.getTextOfLatestToast());
            // A failed copy inserts no row and leaves the default ringtone unset.
            assertTrue(mediaStore.rows.isEmpty());
            assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        } finally {
            // Removing the blocking file lets later tests create the folder.
            blocked.delete();
        }
    }

    /**
     * AudioUtils fixes its folder when its class loads, under the external storage of that test:
     * point this test's external storage at it, as on a device where it does not move.
     */
    private static String defaultPath() throws Exception {
        Field field = AudioUtils.class.getDeclaredField("defaultPath");
        field.setAccessible(true);
        String path = (String) field.get(null);
        // The storage root is the part of the path before "/Android/data/"; substring throws if
        // the path lacks that segment.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(path.substring(0, path.indexOf("/Android/data/"))));
        return path;
    }

    /** The device's media store, as far as the ringtone job uses it: its rows in memory. */
    static class MediaStoreRows extends ContentProvider {
        /**
         * Row i holds the values inserted with id i + 1.
         */
        final List<ContentValues> rows = new ArrayList<>();

        MediaStoreRows() {
            // Registering under the media store's authority makes the content resolver send media
            // store calls to this object.
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, this);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Maps a row uri back to its index: an id of 2 reads rows.get(1).
            return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids start at 1 and follow insertion order.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Deletes children first, because File.delete fails on a directory that still has entries.
     * listFiles is null for a plain file or a missing path, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
