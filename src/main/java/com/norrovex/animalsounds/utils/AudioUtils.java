/*
 * Binds animal sounds to buttons in two ways. A touch listener plays a looping clip while a button
 * is held, and a click listener shows a popup that makes the sound the device ringtone, alarm or
 * notification. Playback shares one static MediaPlayer and the id of the animal loaded in it, so
 * only one clip is held at a time across all bound buttons. Setting a sound first copies the raw
 * resource to external storage through createFile. It then registers that file in MediaStore and
 * passes the resulting row to RingtoneManager.
 */
package com.norrovex.animalsounds.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.norrovex.animalsounds.App;
import com.norrovex.animalsounds.R;
import com.norrovex.animalsounds.data.Animal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AudioUtils {
    /**
     * Shared by every button bound with BindAudioToButton; null when no clip is loaded.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Id of the animal whose clip mediaPlayer holds; only meaningful while mediaPlayer is not
     * null.
     */
    private static int currentAnimalInPlayer;
    /**
     * Resolved once when the class loads; copied sound files are stored here, each named by the
     * animal id with no extension.
     */
    private final static String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.norrovex.animalsounds/";

    /**
     * Shows a menu on click to set the animal sound as ringtone, alarm or notification
     * @param button view
     * @param animal which sound to set
     * @param context activity
     */
    public static void BindRingtoneToButton(View button, final Animal animal, final Activity context) {
        button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, v);

                //adding all types of sounds
                popupMenu.getMenu().add(Menu.NONE, 0, 0, R.string.set_as_ringtone);
                // Item ids 0 (ringtone), 1 (alarm) and 2 (notification) are matched in the click
                // listener below; any id that is not 0 or 1 falls to the notification branch.
                popupMenu.getMenu().add(Menu.NONE, 1, 1, R.string.set_as_alarm);
                popupMenu.getMenu().add(Menu.NONE, 2, 2, R.string.set_as_notification);

                //then set listener
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        //copy mp3 animal sound to external memory
                        try {
                            // The copy only happens if the file is missing, so after the first
                            // time the existing file for this id is reused. Returning false on
                            // failure leaves the sound settings untouched.
                            createFile(defaultPath, String.valueOf(animal.getId()), context, animal.getSoundFile());
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(context, R.string.unable_to_set_ringtone, Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        //retrieve it from external memory
                        File soundFile = new File(defaultPath, String.valueOf(animal.getId()));

                        //set it to contentValues
                        ContentValues cv = new ContentValues();
                        // MediaStore gets the absolute file path in DATA, and SIZE reads the
                        // copied file's length, so the copy must be finished before this point.
                        cv.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
                        cv.put(MediaStore.MediaColumns.TITLE, context.getString(animal.getTitleRes()));
                        cv.put(MediaStore.MediaColumns.SIZE, soundFile.length());
                        cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        cv.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));

                        //defining which type of sound it is
                        if(item.getItemId() == 0){
                            cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            cv.put(MediaStore.Audio.Media.IS_ALARM, false);
                        } else if(item.getItemId() == 1) {
                            cv.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                            cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            cv.put(MediaStore.Audio.Media.IS_ALARM, true);
                        } else {
                            cv.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                            cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                            cv.put(MediaStore.Audio.Media.IS_ALARM, false);
                        }

                        // Marked as not music, so the entry is flagged only as the chosen alert
                        // type.
                        cv.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        //content uri for the file
                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());

                        //removing any previous entry for this file before insert
                        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + soundFile.getAbsolutePath() + "\"", null);

                        // The uri of the freshly inserted row is what RingtoneManager receives
                        // below, so the default points at this entry rather than at the deleted
                        // one.
                        Uri newUri = context.getContentResolver().insert(uri, cv);

                        //defining which type of sound it is
                        int ringtoneType;
                        String message;
                        // Same three-way choice as above, now mapping the item to a
                        // RingtoneManager type and to a toast text naming the animal.
                        if(item.getItemId() == 0){
                            ringtoneType = RingtoneManager.TYPE_RINGTONE;
                            message = context.getString(R.string.ringtone_was_change_to_x, context.getString(animal.getTitleRes()));
                        } else if(item.getItemId() == 1) {
                            ringtoneType = RingtoneManager.TYPE_ALARM;
                            message = context.getString(R.string.alarm_was_change_to_x, context.getString(animal.getTitleRes()));
                        } else {
                            ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                            message = context.getString(R.string.notification_was_change_to_x, context.getString(animal.getTitleRes()));
                        }

                        //setting it as sound
                        RingtoneManager.setActualDefaultRingtoneUri(context,ringtoneType, newUri);

                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });

                popupMenu.show();
            }
        });
    }

    /**
     * Binds animal sound to play on press, on release pause
     * @param button view
     * @param animal which sound to play
     */
    public static void BindAudioToButton(View button, Animal animal) {
        // The animal is stored on the view, so the listener reads it from v rather than from the
        // captured parameter.
        button.setTag(animal);
        button.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                Animal animal = (Animal) v.getTag();
                // Returning true on press makes the view keep receiving the release events that
                // pause playback.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setPressed(true);
                    // Pressing a different animal releases the old player, so only one exists.
                    // Example: cow pressed and released leaves the cow player paused; pressing dog
                    // releases it and creates a dog player that starts from the beginning.
                    if (mediaPlayer != null && currentAnimalInPlayer != animal.getId()) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    // Reached with a non-null player only when the same animal is pressed again;
                    // in that case start resumes from where the pause left it.
                    if (mediaPlayer == null) {
                        currentAnimalInPlayer = animal.getId();

                        // Created with the application context, so the player is not tied to the
                        // activity hosting the button.
                        mediaPlayer = MediaPlayer.create(App.getContext(), animal.getSoundFile());
                        mediaPlayer.setLooping(true);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                            }
                        });
                    }
                    mediaPlayer.start();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    v.setPressed(false);
                    if(mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Creates file on external memory from inputRawResources mp3 file resource, if it does not exist yet
     * @param path where to create
     * @param outFile name of file
     * @param context for resources
     * @param inputRawResources mp3 file
     * @throws IOException if cant create/write to file
     */
    private static void createFile(String path, String outFile, Context context, Integer inputRawResources)
            throws IOException
    {
        // The return value of mkdirs is not checked; if the directory cannot be made, opening the
        // output stream below throws.
        File directory = new File(path);
        directory.mkdirs();

        File outputFile = new File(directory, outFile);
    // An existing file is kept as it is, so its content is never refreshed from the resource.
    if (!outputFile.exists())
    {
        OutputStream out = new FileOutputStream(outputFile);

        InputStream in = context.getResources().openRawResource(inputRawResources);
        try {
        int size = 0;
        int bufferSize = 4096;
        byte[] buffer = new byte[bufferSize];
        // read returns -1 at the end of the stream, which ends the loop.
        while ((size = in.read(buffer)) > 0)
        {
            // A full read writes the whole buffer. A shorter read is copied into an array of
            // exactly size bytes, so no stale bytes from earlier reads are written. Example: a
            // 10000-byte resource gives writes of 4096, 4096 and 1808 bytes.
            if (buffer.length == size) {
                out.write(buffer);
            } else {
                byte[] tempbuf = new byte[size];
                System.arraycopy(buffer, 0, tempbuf, 0, size);
                out.write(tempbuf);
            }

        }
        out.flush();
        } catch (IOException e) {
            // A partly written file would be kept by the check above, so it is removed.
            outputFile.delete();
            throw e;
        } finally {
        // Both streams are closed whether the copy succeeded or threw.
        in.close();
        out.close();
        }

    }
    }
}
