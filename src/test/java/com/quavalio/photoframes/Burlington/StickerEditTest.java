/*
 * Robolectric tests of the sticker editor screen, which each test reaches fresh through
 * Flow.stickerEditor: the main page, a picked 400×300 photo, the first frame, then Next. They
 * drive the screen with clicks, list taps and synthetic touches. They then inspect views, the
 * static StickerEditActivity.Sticker container and textbubble, and private fields read by
 * reflection: the red curve control points and the bitmap held by the GPU image. The save tests
 * also poll the main looper until the activity finishes or a toast appears.
 */
package com.quavalio.photoframes.Burlington;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavalio.photoframes.Flow;
import com.quavalio.photoframes.Levis.FilterManager;
import com.quavalio.photoframes.Ontario.FrameChooserActivity;
import com.quavalio.photoframes.Ontario.ResultActivity;
import com.quavalio.photoframes.Oshawa.ImageHolder;
import com.quavalio.photoframes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import it.sephiroth.android.library.widget.HListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerEditTest {

    /**
     * Rebuilt by setUp before each test, so no test sees another's editor instance.
     */
    private StickerEditActivity editor;

    @Before
    public void setUp() throws Exception {
        // Clears the static lists and sets up the GPU view shadow before any screen opens, so the
        // walk to the editor starts as in a new process.
        Flow.newProcess();
        editor = Flow.stickerEditor();
    }

    private View view(int id) {
        return editor.findViewById(id);
    }

    /**
     * Drains the main looper after the click so posted work, such as visibility changes and
     * dialogs, has run. It then looks the view up again and returns it, so callers can chain
     * getRootView() to reach views outside the editor's content.
     */
    private View click(int id) {
        view(id).performClick();
        Flow.idle();
        return view(id);
    }

    /**
     * Returned as Object because tests compare it by identity with assertSame: a curve load that
     * swaps in a new array is detected, and re-clicking the same row must keep the old one.
     */
    private Object redCurve() {
        return ReflectionHelpers.getField(editor.curveFilter, "mRedControlPoints");
    }

    /**
     * True when every control point lies on the diagonal, that is, the red channel is mapped
     * unchanged. An empty array also counts as identity.
     */
    private boolean redIsIdentity() {
        for (PointF point : (PointF[]) redCurve()) {
            if (point.x != point.y) {
                return false;
            }
        }
        return true;
    }

    /**
     * The bitmap the GPU image currently holds, read by reflection so reset can be checked by
     * identity rather than by pixels.
     */
    private Bitmap gpuImage() {
        return ReflectionHelpers.getField(editor.gpuimage.getGPUImage(), "mCurrentBitmap");
    }

    /**
     * Dispatched straight to the view, so x and y are in that view's local coordinates. The down
     * time is 0, the event time is now and the meta state is 0.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void aCurveSetsItsToneCurveOnTheGpuView() {
        click(R.id.LL_filter);
        assertEquals(View.VISIBLE, view(R.id.toolbar_area).getVisibility());
        HListView curves = (HListView) view(R.id.curve_List);
        // Child count is compared with the filter count, so every filter row must be laid out at
        // once in the test window.
        assertEquals(FilterManager.getInst().getLocalFilters().size(), curves.getChildCount());
        assertTrue(redIsIdentity());
        curves.getChildAt(1).performClick();
        // The selected row's background colour must differ from an unselected row's.
        assertNotEquals(((ColorDrawable) curves.getChildAt(0).getBackground()).getColor(),
                ((ColorDrawable) curves.getChildAt(1).getBackground()).getColor());
        assertFalse(redIsIdentity());
        assertSame(editor.filterGroup, editor.gpuimage.getFilter());
        assertTrue(editor.filterGroup.getFilters().contains(editor.curveFilter));
        Object loaded = redCurve();
        // A second click on the already selected row must not reload the curve; assertSame on the
        // array proves it.
        curves.getChildAt(1).performClick();
        assertSame(loaded, redCurve());
        click(R.id.LL_filter);
        assertEquals(View.GONE, view(R.id.toolbar_area).getVisibility());
    }

    @Test
    public void aStickerIsAddedAndMoves() {
        // The sticker list is searched from the window root rather than through the activity.
        RecyclerView stickers = click(R.id.Sticker_img).getRootView().findViewById(R.id.recyclerView_sticer2);
        assertEquals(View.VISIBLE, stickers.getVisibility());
        assertEquals(100, stickers.getAdapter().getItemCount());
        Flow.tap(stickers, 3);
        // Tapping a sticker adds an ImageView to the static Sticker container; its bitmap is
        // expected to be 96 px wide.
        View sticker = StickerEditActivity.Sticker.getChildAt(0);
        assertEquals(96, ((BitmapDrawable) ((ImageView) sticker).getDrawable()).getBitmap().getWidth());
        // Worked example: down at (10,10), then a move to (40,30), gives a translation of (30,20).
        // The sticker moves by the touch delta, not to the touch point.
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(30f, sticker.getTranslationX(), 0.01);
        assertEquals(20f, sticker.getTranslationY(), 0.01);
    }

    @Test
    public void lettersOpenInPlaceOfStickersAndAreAdded() {
        click(R.id.Sticker_img);
        click(R.id.abc_img);
        // Opening letters hides the sticker list, so only one picker shows at a time.
        assertEquals(View.GONE, view(R.id.recyclerView_sticer2).getVisibility());
        RecyclerView letters = (RecyclerView) view(R.id.recyclerView_abc);
        assertEquals(View.VISIBLE, letters.getVisibility());
        assertEquals(50, letters.getAdapter().getItemCount());
        Flow.tap(letters, 0);
        // One child after a single tap means the container starts empty in this test and a letter
        // is placed like a sticker.
        assertEquals(1, StickerEditActivity.Sticker.getChildCount());
    }

    @Test
    public void textIsTypedIntoTheBubbleAndClosed() {
        click(R.id.LL_text);
        assertEquals(View.VISIBLE, view(R.id.LL_TextMenu).getVisibility());
        // Two passes check that a second edit replaces the text of the same textbubble, and that
        // the dialog closes each time.
        for (String text : new String[]{"Hello", "Frames"}) {
            click(R.id.LL_AddText);
            // The latest dialog is the one LL_AddText opened, since click idled the looper.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.bubble_edit)).setText(text);
            dialog.findViewById(R.id.bubble_done).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(text, StickerEditActivity.textbubble.getText().toString());
            assertEquals(View.VISIBLE, view(R.id.FrameLayoutText).getVisibility());
        }
        click(R.id.imgTextClose);
        assertEquals(View.GONE, view(R.id.FrameLayoutText).getVisibility());
    }

    @Test
    public void theColourBarColoursTheText() {
        View bar = click(R.id.LL_TextColor).getRootView().findViewById(R.id.colorSlider);
        assertEquals(View.VISIBLE, bar.getVisibility());
        TypedArray seeds = editor.getResources().obtainTypedArray(R.array.material_colors);
        // Assumes the bar margin stays at 10 dp, converted to pixels.
        float margin = 10 * editor.getResources().getDisplayMetrics().density;
        float band = (bar.getWidth() - 2 * margin) / seeds.length();
        // Touches the middle of band 3. For example, with a 500 px wide bar at density 1 and 12
        // seeds, band = 480/12 = 40 and x = 150. The bar maps (150−10)·12/480 = 3.5, which is
        // index 3. The y value only has to fall inside the bar.
        touch(bar, MotionEvent.ACTION_DOWN, margin + band * 3.5f, bar.getHeight() / 2f);
        assertEquals(seeds.getColor(3, 0), StickerEditActivity.textbubble.getCurrentTextColor());
    }

    @Test
    public void aFontIsSetOnTheBubble() {
        RecyclerView fonts = click(R.id.LL_TextFont).getRootView().findViewById(R.id.recyclerView_fonts);
        assertEquals(editor.getResources().getStringArray(R.array.fonts_array).length, fonts.getAdapter().getItemCount());
        Flow.tap(fonts, 2);
        // The bubble must get the same Typeface object that row 2 displays.
        assertSame(((TextView) fonts.findViewHolderForAdapterPosition(2).itemView).getTypeface(), StickerEditActivity.textbubble.getTypeface());
    }

    @Test
    public void resetAsksThenRestoresTheLastPictureAndTheFirstCurve() {
        // Set before the reset so a confirmed reset can be checked to restore exactly this bitmap.
        ImageHolder.finalBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        click(R.id.LL_filter);
        ((HListView) view(R.id.curve_List)).getChildAt(2).performClick();
        Bitmap shown = gpuImage();
        Object curve = redCurve();
        click(R.id.imgReset);
        // SweetAlert's own button ids. Cancel must leave both the shown bitmap and the loaded
        // curve untouched.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertSame(shown, gpuImage());
        assertSame(curve, redCurve());
        click(R.id.imgReset);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertSame(ImageHolder.finalBitmap, gpuImage());
        // A confirmed reset restores the last picture, selects curve position 0 and puts back the
        // identity red curve.
        assertEquals(0, editor.PrevCurvePosition);
        assertTrue(redIsIdentity());
    }

    @Test
    public void doneSavesThePictureWithStickersAndShowsIt() throws Exception {
        click(R.id.Sticker_img);
        Flow.tap((RecyclerView) view(R.id.recyclerView_sticer2), 0);
        // The sticker layer, captured before saving, gives the expected pixels for the composed
        // picture.
        Bitmap sticker = Flow.drawn(StickerEditActivity.Sticker);
        click(R.id.done);
        // The save finishes asynchronously. The loop sleeps 20 ms and drains the main looper until
        // the activity finishes or 20 seconds pass.
        for (long end = System.currentTimeMillis() + 20000; !editor.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            Flow.idle();
        }
        assertTrue(editor.isFinishing());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DENGAEL/Gallery").listFiles();
        assertEquals(1, saved.length);
        // Exactly one file, named pip_cam, then seven digits with the first from 1 to 5, then
        // .jpg.
        assertTrue(saved[0].getName().matches("pip_cam[1-5][0-9]{6}\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The same centre coordinate, taken from the picture's width, is used for x and y on both
        // bitmaps.
        int centre = picture.getWidth() / 2, expected = sticker.getPixel(centre, centre), got = picture.getPixel(centre, centre);
        // Red and green may differ by a total of less than 24 to allow for JPEG loss; blue is not
        // compared.
        assertTrue(Math.abs(Color.red(expected) - Color.red(got)) + Math.abs(Color.green(expected) - Color.green(got)) < 24);
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(editor.getContentResolver()).getInsertStatements();
        // The saved path must be registered in MediaStore through its _data column.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals(saved[0].getAbsolutePath(), inserts.get(0).getContentValues().getAsString("_data"));
        ResultActivity result = Flow.next(editor, ResultActivity.class);
        // The result screen receives the saved file path as the FinalURI extra and shows a bitmap
        // of the same width.
        assertEquals(saved[0].getPath(), result.getIntent().getStringExtra("FinalURI"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.result_img)).getDrawable()).getBitmap();
        assertEquals(picture.getWidth(), shown.getWidth());
    }

    @Test
    public void aFileThatCannotBeWrittenIsReportedAndTheEditorStays() throws Exception {
        // A plain file named DENGAEL occupies the folder's name, so the Gallery directory cannot
        // be made and the save fails. The assert makes sure the name was free.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DENGAEL").createNewFile());
        // Drops what opening the editor started, so the final null check sees only what Done would
        // start.
        shadowOf(editor).clearNextStartedActivities();
        click(R.id.done);
        // Polls until a toast appears or 20 seconds pass.
        for (long end = System.currentTimeMillis() + 20000; ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            Flow.idle();
        }
        assertEquals("Image not saved to storage", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void asksForStorageThenBackAsksAndYesGoesToTheFrameChooser() {
        // Opening the editor first launches the runtime permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(editor).getNextStartedActivity().getAction());
        Flow.backAsks(editor, FrameChooserActivity.class);
    }
}
