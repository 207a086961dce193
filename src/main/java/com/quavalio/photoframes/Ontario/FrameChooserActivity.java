/*
 * Shows a three-column grid of ten shape categories, using ThumbAdapter with an anonymous
 * subclass; each thumbnail is the category's first 128 × 128 variant. A tap sets the shared mask,
 * frame and background paths in ImageHolder to that category and its defaults. It then opens the
 * frame editor through GreaterSudbury.startWithUri, passing the photo Uri this activity received
 * as its data.
 */
package com.quavalio.photoframes.Ontario;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quavalio.photoframes.Brampton.ThumbAdapter;
import com.quavalio.photoframes.Burlington.GreaterSudbury;
import com.quavalio.photoframes.Oshawa.ImageHolder;
import com.quavalio.photoframes.R;

import java.io.IOException;

/**
 * Shows the ten shape categories as frames; a tap opens the frame editor with that category's
 * first variant and the first background.
 */
public class FrameChooserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_chooser);
        RecyclerView frames = (RecyclerView) findViewById(R.id.frames);
        frames.setLayoutManager(new GridLayoutManager(this, 3));
        frames.setAdapter(new ThumbAdapter(this) {
            @Override
            public int getItemCount() {
                // A fixed count; there is no list, since the category folders are built from the
                // position.
                return 10;
            }

            @Override
            protected Bitmap thumb(int position) {
                try {
                    // Position 2 gives shape/03/128 x 128/001.png.
                    return BitmapFactory.decodeStream(getAssets().open("shape/0" + (position + 1) + "/128 x 128/001.png"));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A missing asset gives a null thumb, so that cell stays empty.
                    return null;
                }
            }

            @Override
            protected void onPick(int position) {
                // The editor opens with the category's mask, the first frame and the first
                // background. All three paths are set before startWithUri, so they are already in
                // place when the editor starts.
                ImageHolder.CommonMask = "shape/0" + (position + 1) + "/mask.txt";
                ImageHolder.CommonFrame = "frame/001.txt";
                ImageHolder.Commonbackground = "background/1.txt";
                // The Uri is the one Edmonton put in this activity's intent, and it is passed on
                // unchanged.
                GreaterSudbury.startWithUri(FrameChooserActivity.this, getIntent().getData());
            }
        });
    }
}
