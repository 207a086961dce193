/*
 * Decodes the file path held in the "FinalURI" extra and shows it in result_img. The extra is used
 * as a file-system path, not as a content Uri, and a file that cannot be decoded leaves the image
 * empty.
 */
package com.quavalio.photoframes.Ontario;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.quavalio.photoframes.R;

/**
 * Shows the saved picture named by the "FinalURI" extra.
 */
public class ResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ((ImageView) findViewById(R.id.result_img)).setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("FinalURI")));
    }
}
