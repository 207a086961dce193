/*
 * Robolectric tests of the frame editor GreaterSudbury, which each test opens on a 300 × 500 photo
 * of one green colour. The tests work through the editor's own views: toolbar icons, thumbnail
 * strips tapped through Flow, and activity results answered through Flow. They then check both the
 * pictures shown and the static state left in ImageHolder and in GreaterSudbury's lists. Since
 * that state is static and shared by every test, setUp calls Flow.newProcess before each editor is
 * opened.
 */
package com.quavalio.photoframes.Burlington;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavalio.photoframes.Flow;
import com.quavalio.photoframes.Oshawa.ImageHolder;
import com.quavalio.photoframes.Ontario.Edmonton;
import com.quavalio.photoframes.R;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameEditorTest {

    private GreaterSudbury editor;

    @Before
    public void setUp() throws Exception {
        Flow.newProcess();
        editor = Flow.frameEditor(Flow.photo("tall.png", 300, 500, 0xFF00AA00), 0);
    }

    private View view(int id) {
        return editor.findViewById(id);
    }

    private Bitmap shown(int id) {
        // This holds only for ImageViews that show a BitmapDrawable; any other drawable makes the
        // cast fail.
        return ((BitmapDrawable) ((ImageView) view(id)).getDrawable()).getBitmap();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) view(id);
    }

    @Test
    public void choosingAFrameOpensTheEditorWithPhotoMaskFrameAndBackground() {
        // The centre of the green photo, (150, 250), comes back green, so real_img holds the
        // picked photo.
        assertEquals(0xFF00AA00, shown(R.id.real_img).getPixel(150, 250));
        Bitmap masked = Flow.drawn(view(R.id.editor_mask));
        // After masking, the corner is fully transparent, while the centre still shows the photo's
        // colour.
        assertEquals(0, masked.getPixel(2, 2));
        assertEquals(0xFF00AA00, masked.getPixel(masked.getWidth() / 2, masked.getHeight() / 2));
        // The frame is sized to the photo's 300 px width, and its centre is transparent, so the
        // photo shows through it.
        assertEquals(300, shown(R.id.imgBackground).getWidth());
        assertEquals(0, shown(R.id.imgBackground).getPixel(150, 250));
        // assertSame shows the view holds the very bitmap kept in ImageHolder, not a copy.
        assertSame(ImageHolder.BackgroundBitmap, shown(R.id.background_img));
        assertEquals("background/1.txt", ImageHolder.Commonbackground);
        assertEquals(10, list(R.id.recycle_shape).getAdapter().getItemCount());
        assertEquals(23, list(R.id.recycle_background).getAdapter().getItemCount());
    }

    @Test
    public void startWithUriOpensTheEditorWithTheUriAsData() {
        Uri uri = Uri.parse("file:///photo.png");
        // The editor here only serves as the context; the check is on the next activity it starts.
        GreaterSudbury.startWithUri(editor, uri);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(GreaterSudbury.class.getName(), intent.getComponent().getClassName());
        assertEquals(uri, intent.getData());
    }

    @Test
    public void aShapeVariantSetsANewMaskAndFrame() {
        Bitmap frameBefore = shown(R.id.imgBackground);
        // These are the values from before the pick; they are compared with the new ones after the
        // variant is tapped.
        int cornerBefore = Flow.drawn(view(R.id.editor_mask)).getPixel(30, 100);
        view(R.id.ic_shape).performClick();
        assertEquals(View.VISIBLE, view(R.id.recycle_single_shape).getVisibility());
        // Position 2 is category 3, which fills the variant list from shape/03; the variant at
        // position 1 is file 002.png.
        Flow.tap(list(R.id.recycle_shape), 2);
        assertEquals(10, GreaterSudbury.singleShapeLists.size());
        assertEquals("shape/03/128 x 128/002.png", GreaterSudbury.singleShapeLists.get(1).getPath());
        Flow.tap(list(R.id.recycle_single_shape), 1);
        assertEquals("shape/03/mask.txt", ImageHolder.CommonMask);
        assertEquals("frame/002.txt", ImageHolder.CommonFrame);
        // These only check that the frame and mask changed, not what exact pixels they hold now.
        assertNotEquals(frameBefore.getPixel(0, 0), shown(R.id.imgBackground).getPixel(0, 0));
        assertNotEquals(cornerBefore, Flow.drawn(view(R.id.editor_mask)).getPixel(30, 100));
        // A second tap on the shape icon hides both the category strip and the variant strip.
        view(R.id.ic_shape).performClick();
        assertEquals(View.GONE, view(R.id.recycle_shape).getVisibility());
        assertEquals(View.GONE, view(R.id.recycle_single_shape).getVisibility());
    }

    @Test
    public void aBackgroundReplacesTheOneBehind() {
        int before = shown(R.id.background_img).getPixel(0, 0);
        view(R.id.ic_background).performClick();
        // Position 4 gives background/5.txt, one more than the position.
        Flow.tap(list(R.id.recycle_background), 4);
        assertEquals("background/5.txt", ImageHolder.Commonbackground);
        assertNotEquals(before, shown(R.id.background_img).getPixel(0, 0));
        view(R.id.ic_background).performClick();
        assertEquals(View.GONE, view(R.id.recycle_background).getVisibility());
    }

    @Test
    public void collageKindsListTheirLayoutsAndALayoutBuildsItsSlots() {
        view(R.id.ic_position).performClick();
        assertEquals(View.VISIBLE, view(R.id.LL_clg).getVisibility());
        // Each pair is a collage-kind button and how many layouts it lists.
        int[][] kinds = {{R.id.img_02, 10}, {R.id.img_04, 5}, {R.id.img_03, 12}};
        for (int[] kind : kinds) {
            view(kind[0]).performClick();
            assertEquals(kind[1], list(R.id.recycle_position).getAdapter().getItemCount());
        }
        // kind 3, layout 0: one slot 256 wide on the left, two stacked on the right
        Flow.tap(list(R.id.recycle_position), 0);
        FrameLayout slots = (FrameLayout) view(R.id.RL_InnerMain);
        int side = slots.getWidth();
        assertEquals(3, slots.getChildCount());
        assertEquals(View.GONE, view(R.id.for_remove).getVisibility());
        View right = slots.getChildAt(2);
        // Slot sizes are on a 512 grid and scale to the container's width: with a width of 1080,
        // the right slot is 540 wide and sits at (540, 540).
        assertEquals(side * 256 / 512, right.getLayoutParams().width);
        assertEquals(side * 256 / 512, (int) right.getX());
        assertEquals(side * 256 / 512, (int) right.getY());
        // The first slot shows the picked photo, while the others show the add_photo placeholder;
        // the placeholder is compared by width.
        assertSame(ImageHolder.realBitmap, slotPicture(0));
        assertEquals(((BitmapDrawable) editor.getResources().getDrawable(R.drawable.add_photo)).getBitmap().getWidth(), slotPicture(1).getWidth());
        // img_01 empties the slots and shows for_remove again.
        view(R.id.img_01).performClick();
        assertEquals(0, slots.getChildCount());
        assertEquals(View.VISIBLE, view(R.id.for_remove).getVisibility());
    }

    private Bitmap slotPicture(int slot) {
        View picture = ((FrameLayout) view(R.id.RL_InnerMain)).getChildAt(slot).findViewById(R.id.imgCroppdImage);
        return ((BitmapDrawable) ((ImageView) picture).getDrawable()).getBitmap();
    }

    private void openSlotPicker() {
        openSlotPicker(R.id.img_02, 1);
    }

    /** Collage kind, its first layout, then a tap on the given slot. */
    private void openSlotPicker(int kind, int slot) {
        // Opening the collage panel and choosing a kind has to come before the layout tap, so that
        // the strip lists that kind's layouts.
        view(R.id.ic_position).performClick();
        view(kind).performClick();
        Flow.tap(list(R.id.recycle_position), 0);
        ((FrameLayout) view(R.id.RL_InnerMain)).getChildAt(slot).findViewById(R.id.imgCroppdImage).performClick();
    }

    /** Answers the picker with a photo, then uCrop with a 1000 x 1000 crop; returns the crop request. */
    private Intent pickAndCrop() throws Exception {
        Flow.answer(editor, Activity.RESULT_OK, new Intent().setData(Flow.photo("second.png", 800, 1200, 0xFF0000CC)));
        // The crop request is read after the picker is answered, because the editor starts uCrop
        // in response to that answer.
        Intent crop = shadowOf(editor).peekNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap cropped = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF0000CC);
        // A 1000 × 1000 JPEG is written to the path the editor asked uCrop to use, as if the crop
        // had happened.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Flow.answer(editor, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        return crop;
    }

    @Test
    public void aCroppedPictureFillsTheTappedSlot() throws Exception {
        openSlotPicker();
        Intent crop = pickAndCrop();
        // The crop is requested as a square, 1:1.
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        // The result is scaled to the screen's shorter side, whatever its 1000 px size was, so the
        // slot picture matches that side on both axes.
        int screen = Math.min(editor.getWindowManager().getDefaultDisplay().getWidth(), editor.getWindowManager().getDefaultDisplay().getHeight());
        assertEquals(screen, slotPicture(1).getWidth());
        assertEquals(screen, slotPicture(1).getHeight());
        // The one cropped picture is recorded once in the shared list.
        assertEquals(1, ImageHolder.bitmapsaArrayList.size());
    }

    @Test
    public void aPictureForALaterSlotStaysInItsSlotWhenTheLayoutIsRebuilt() throws Exception {
        openSlotPicker(R.id.img_03, 2);
        pickAndCrop();
        // Tapping the same layout again rebuilds the slots, and the picture for slot 2 must come
        // back in slot 2.
        Flow.tap(list(R.id.recycle_position), 0);
        assertSame(ImageHolder.tempBitmap, slotPicture(2));
        View first = ((FrameLayout) view(R.id.RL_InnerMain)).getChildAt(1).findViewById(R.id.imgCroppdImage);
        // Each slot's picture carries its slot index as a string in SlotTag.pos, so slot 1 holds
        // "1".
        assertEquals("1", ((GreaterSudbury.SlotTag) first.getTag()).pos);
    }

    @Test
    public void openingTheEditorAgainListsEachShapeAndBackgroundOnce() {
        // A second editor sharing the same static lists must still show 10 shapes and 23
        // backgrounds, not twice as many.
        GreaterSudbury again = Flow.open(GreaterSudbury.class, new Intent(editor, GreaterSudbury.class));
        assertEquals(10, ((RecyclerView) again.findViewById(R.id.recycle_shape)).getAdapter().getItemCount());
        assertEquals(23, ((RecyclerView) again.findViewById(R.id.recycle_background)).getAdapter().getItemCount());
    }

    @Test
    public void aCropErrorShowsItsMessageAndAPickWithoutDataAToast() {
        openSlotPicker();
        // A picker answer with no data shows the toast " " and starts no crop.
        Flow.answer(editor, Activity.RESULT_OK, new Intent());
        assertEquals(" ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        openSlotPicker();
        // A crop error shows the exception's message as a toast.
        Flow.answer(editor, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("bad crop")));
        assertEquals("bad crop", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextTakesTheFramedPictureToTheStickerEditor() {
        // FL_centre is drawn before Next, so its centre pixel can be compared with the bitmap that
        // Next hands on.
        Bitmap drawn = Flow.drawn(view(R.id.FL_centre));
        view(R.id.next).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(StickerEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(drawn.getWidth(), ImageHolder.buidBitmap.getWidth());
        assertEquals(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2), ImageHolder.buidBitmap.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        // Next also finishes the editor and empties the shape list.
        assertTrue(editor.isFinishing());
        assertTrue(GreaterSudbury.shapeList.isEmpty());
    }

    @Test
    public void backAsksThenYesGoesToTheMainPageAndNoStays() {
        // Flow.backAsks runs the back dialog's Yes path, which leads to Edmonton, and its No path,
        // which stays here.
        Flow.backAsks(editor, Edmonton.class);
    }
}
