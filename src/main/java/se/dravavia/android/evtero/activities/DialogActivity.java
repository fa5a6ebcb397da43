/*
 * Shows one dialog, in an otherwise invisible activity, built from the message and title intent
 * extras; the title is read under the key "tilte". The activity finishes at once when both are
 * empty, and otherwise when OK is pressed.
 */
package se.dravavia.android.evtero.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.ui.base.NfcActivity;
import app.ui.dialog.DialogBuilder;

import se.dravavia.android.evtero.R;

/**
 * Activity that shows a dialog with the title and message passed in its intent.
 */
public class DialogActivity extends NfcActivity {

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the activity's own window so that only the dialog appears.
        setVisible(false);

        Intent intent = getIntent();
        String message = intent.getStringExtra("message");
        String title = intent.getStringExtra("tilte");

        // Only both empty or missing ends early; a lone title or message is still shown, and the
        // title view is made visible even when it is empty.
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(title)) {
            finish();
            return;
        }

        DialogBuilder dialog = new DialogBuilder(this);

        dialog.titleView.setVisibility(View.VISIBLE);
        dialog.titleView.setText(title);
        dialog.messageView.setText(message);
        dialog.buttonWrapper.setVisibility(View.VISIBLE);

        // OK finishes the whole activity, not just the dialog.
        dialog.setPrimaryButton(R.string.ok, (view) -> finish());

        dialog.show();
    }

    @Override
    public String toString() {
        return "DialogActivity";
    }
}
