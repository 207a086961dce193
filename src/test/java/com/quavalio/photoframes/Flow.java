/*
 * Helpers that walk the app's screens as a user would under Robolectric. newProcess resets static
 * state. open builds an activity through setup and drains the looper. next takes the first
 * activity the previous screen started, checks its class and opens it. answer delivers a result to
 * a pending start-for-result. pickOnMainPage, frameEditor and stickerEditor chain these calls to
 * reach each screen from the start. next and answer clear all other recorded starts after reading
 * one, so each reads the earliest start since the last such call.
 */
package com.quavalio.photoframes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavalio.photoframes.Burlington.GreaterSudbury;
import com.quavalio.photoframes.Burlington.StickerEditActivity;
import com.quavalio.photoframes.Kelowna.Terrebonne.AppData;
import com.quavalio.photoframes.Ontario.Edmonton;
import com.quavalio.photoframes.Ontario.FrameChooserActivity;
import com.quavalio.photoframes.host.ShadowGPUImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the app as a user does, from its start; each test begins as a new process would.
 */
public class Flow {

    /**
     * These static lists live for the whole JVM, so without clearing they would carry data from
     * earlier tests. The GPU view shadow is also made to report OpenGL ES 2 support.
     */
    public static void newProcess() {
        GreaterSudbury.shapeList.clear();
        GreaterSudbury.backgroundLists.clear();
        AppData.allAppsArrayList.clear();
        AppData.withBannersArrayList.clear();
        AppData.withoutBannersArrayList.clear();
        AppData.commonAllAppsArrayList.clear();
        ShadowGPUImageView.reportOpenGlEs2();
    }

    /** A photo file of the given size, in one colour. */
    public static Uri photo(String name, int width, int height, int color) throws Exception {
        // One flat colour, saved as PNG so it decodes back exactly and pixel values can be
        // checked. The same name overwrites the earlier file in the cache directory.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    public static void idle() {
        // Runs all work queued on the main looper now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity that this one started, checked to be of the given type, and opened. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Pops the earliest recorded start and throws NullPointerException below if nothing was
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Answers a picker or crop request of the activity with the given result. */
    public static void answer(Activity activity, int resultCode, Intent data) {
        // The result is delivered against the recorded request intent, so the activity gets the
        // request code it used.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(request, resultCode, data);
        idle();
    }

    public static Edmonton pickOnMainPage(Uri photo) {
        Edmonton main = open(Edmonton.class, null);
        main.findViewById(R.id.start).performClick();
        answer(main, Activity.RESULT_OK, new Intent().setData(photo));
        return main;
    }

    /** Edmonton, a picked photo, then frame (0-based) of the chooser. */
    public static GreaterSudbury frameEditor(Uri photo, int frame) {
        FrameChooserActivity chooser = next(pickOnMainPage(photo), FrameChooserActivity.class);
        // The frame index is 0-based.
        tap((RecyclerView) chooser.findViewById(R.id.frames), frame);
        return next(chooser, GreaterSudbury.class);
    }

    public static StickerEditActivity stickerEditor() throws Exception {
        GreaterSudbury editor = frameEditor(photo("photo.png", 400, 300, 0xFF3366CC), 0);
        editor.findViewById(R.id.next).performClick();
        return next(editor, StickerEditActivity.class);
    }

    public static void tap(RecyclerView list, int position) {
        // Idling first lets the adapter bind. Scrolling makes a view holder exist for the
        // position; otherwise the lookup below returns null. The last idle runs what the click
        // posts.
        idle();
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void answerAlert(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Back asks; No stays, Yes closes the screen and opens the given one. */
    public static void backAsks(Activity activity, Class<?> target) {
        // First press is answered No: the screen must stay and start nothing. Second press is
        // answered Yes: it must finish and start the target.
        activity.onBackPressed();
        answerAlert(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(target.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    public static Bitmap drawn(View view) {
        // Draws the view at its current size; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
