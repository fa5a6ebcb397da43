/*
 * Extends the app's dialog builder into a progress dialog. The constructor inflates the progress
 * layout, attaches it to the base dialog's content view and shows the base loading view. Callers
 * then drive it through setPercentage, which fills the text and bar, hideProgress, which removes
 * both, and setMessage, which writes to the layout's own message view.
 */
package app.arc.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.base.NfcActivity;
import app.ui.dialog.DialogBuilder;

import se.dravavia.android.evtero.R;

/**
 * Progress dialog that adds a percentage text and bar under the base dialog's content view. The
 * loading indicator is on from construction.
 */
public class ProgressDialogBuilder extends DialogBuilder {

    public final NfcActivity activity;
    public final TextView percentageView;
    public final ProgressBar progressBar;
    public final TextView progressMessageView;
    /**
     * Not final, unlike the view fields. If it is replaced, the three views still point into the
     * layout inflated in the constructor, and that layout stays added to contentView.
     */
    public View dialogView;

    public ProgressDialogBuilder(NfcActivity activity) {
        super(activity);

        this.activity = activity;

        // Inflated with attachToRoot false so layout params come from contentView, then added
        // explicitly below.
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, contentView, false);
        progressBar = dialogView.findViewById(R.id.upgrade_progress);
        percentageView = dialogView.findViewById(R.id.percentage);
        progressMessageView = dialogView.findViewById(R.id.download_message);

        contentView.addView(dialogView);

        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Writes messages into this layout's own text view rather than the base dialog's.
     */
    @Override
    public DialogBuilder setMessage(String string) {
        progressMessageView.setText(string);
        return this;
    }

    public void hideProgress() {
        percentageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * This also shows the text and bar again after hideProgress. The bar clamps values outside its
     * range.
     */
    public void setPercentage(int percentage) {
        percentageView.setVisibility(View.VISIBLE);
        // For example, setPercentage(42) formats 42 through the progress_percentage string
        // resource, with Integer.valueOf boxing it for the format arguments.
        percentageView.setText(activity.getString(R.string.progress_percentage, Integer.valueOf(percentage)));

        progressBar.setProgress(percentage);
        progressBar.setVisibility(View.VISIBLE);
    }
}
