package com.quavalio.photoframes.Burlington;

import android.net.Uri;

import com.quavalio.photoframes.Flow;
import com.quavalio.photoframes.Oshawa.Saguenay;
import com.quavalio.photoframes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class FrameEditorTest {

    @Before
    public void setUp() {
        Flow.newProcess();
    }

    @Test
    public void choosingAFrameOpensTheEditor() throws Exception {
        Uri photo = Flow.photo("tall.png", 300, 500, 0xFF00AA00);
        GreaterSudbury editor = Flow.frameEditor(photo, 2);
        assertEquals(photo, editor.getIntent().getData());
        assertEquals("shape/03/mask.txt", Saguenay.CommonMask);
        assertEquals(10, GreaterSudbury.shapeList.size());
        assertEquals(23, GreaterSudbury.backgroundLists.size());
        assertNotNull(editor.findViewById(R.id.imgBackground));
    }
}
