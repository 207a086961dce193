/*
 * The launch screen: it starts the Delta service, and its Start button opens a system chooser for
 * any image. When a picture comes back, it is decoded whole into ImageHolder.realBitmap.
 * FrameChooserActivity is then started with the same content Uri as its data, so the later screens
 * have both the bitmap and its source.
 */
package com.quavalio.photoframes.Ontario;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quavalio.photoframes.Kelowna.Terrebonne.Delta;
import com.quavalio.photoframes.Oshawa.ImageHolder;
import com.quavalio.photoframes.R;

import java.io.IOException;

/**
 * The main page: starts the app-list service, and Start picks the photo to frame.
 */
public class Edmonton extends AppCompatActivity {

    /**
     * Matches the chooser's result in onActivityResult; no other request is checked.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Started on every onCreate, so recreating this activity starts the service again.
        startService(new Intent(this, Delta.class));
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The chooser's title is the visible "Select Picture"; the request code ties the
                // answer back to this screen.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, does nothing, and the app stays on this
        // page.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The bitmap is decoded at its full size, and this line must finish before
                // FrameChooserActivity opens, because later screens read realBitmap.
                ImageHolder.realBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                Intent intent = new Intent(this, FrameChooserActivity.class);
                // The Uri is passed on so the frame chooser can give it to
                // GreaterSudbury.startWithUri.
                intent.setData(data.getData());
                startActivity(intent);
            } catch (IOException e) {
                // If decoding fails, the exception is only printed and no next screen opens.
                e.printStackTrace();
            }
        }
    }
}
