/*
 * Tests the main screen. Opening it shows the Start button and starts the Delta service. Start
 * launches a content picker for images. An OK answer loads the photo into ImageHolder.realBitmap
 * and opens the frame chooser with the photo's URI. A cancelled pick loads nothing and opens
 * nothing.
 */
package com.quavalio.photoframes.Ontario;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.quavalio.photoframes.Flow;
import com.quavalio.photoframes.Kelowna.Terrebonne.Delta;
import com.quavalio.photoframes.Oshawa.ImageHolder;
import com.quavalio.photoframes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EdmontonTest {

    @Before
    public void setUp() {
        Flow.newProcess();
    }

    @Test
    public void startShowsTheStartButtonAndAsksForDelta() {
        Edmonton main = Flow.open(Edmonton.class, null);
        Button start = (Button) main.findViewById(R.id.start);
        assertTrue(start.isShown());
        assertEquals("Start", start.getText().toString());
        assertEquals(Delta.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aPickedPhotoOpensTheFrameChooser() throws Exception {
        Uri photo = Flow.photo("wide.png", 640, 360, 0xFFCC3300);
        Edmonton main = Flow.open(Edmonton.class, null);
        main.findViewById(R.id.start).performClick();
        // Peeking leaves the pending request for Flow.answer. The picker intent is carried inside
        // the started intent as EXTRA_INTENT.
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Flow.answer(main, Activity.RESULT_OK, new Intent().setData(photo));
        // Full width and the exact centre colour show the photo is loaded unscaled and unaltered.
        assertEquals(640, ImageHolder.realBitmap.getWidth());
        assertEquals(0xFFCC3300, ImageHolder.realBitmap.getPixel(320, 180));
        assertEquals(photo, Flow.next(main, FrameChooserActivity.class).getIntent().getData());
    }

    @Test
    public void aCancelledPickChangesNothing() throws Exception {
        // Cleared first so the null check proves the cancel loaded nothing, whatever earlier tests
        // left in this static field.
        ImageHolder.realBitmap = null;
        Edmonton main = Flow.open(Edmonton.class, null);
        main.findViewById(R.id.start).performClick();
        Flow.answer(main, Activity.RESULT_CANCELED, null);
        assertNull(ImageHolder.realBitmap);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
