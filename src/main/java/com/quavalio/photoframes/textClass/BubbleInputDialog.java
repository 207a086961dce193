/*
 * A dialog holding one text field. setBubbleTextView fills the field from a given TextView, and
 * Done passes that same TextView and the edited text to the callback, then closes. The dialog
 * never changes the TextView itself; the callback must do that.
 */
package com.quavalio.photoframes.textClass;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavalio.photoframes.R;

/**
 * Asks for the text of a bubble; Done hands it to the callback and closes.
 */
public class BubbleInputDialog extends Dialog {

    /**
     * Gets the TextView that was being edited, so one callback can serve several bubbles.
     */
    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String text);
    }

    private EditText edit;
    private TextView bubbleTextView;
    private CompleteCallBack completeCallBack;

    public BubbleInputDialog(Context context) {
        super(context);
        // The content view is set in the constructor, so the lookups below work straight away.
        setContentView(R.layout.dialog_bubble_input);
        edit = findViewById(R.id.bubble_edit);
        findViewById(R.id.bubble_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the callback and the bubble must be set before Done is pressed; the text is
                // read at that moment.
                completeCallBack.onComplete(bubbleTextView, edit.getText().toString());
                dismiss();
            }
        });
    }

    public void setBubbleTextView(TextView bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
        // Fills the field with the bubble's current text, so editing starts from what the bubble
        // shows.
        edit.setText(bubbleTextView.getText());
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }
}
