/*
 * Builds a full-screen custom dialog from the dialog_master layout, which is inflated once in the
 * constructor, and keeps its sub-views in public fields. Each setter fills one section, makes it
 * visible and returns the builder for chaining. Call show last, because it reads cancelable and
 * dismissListener and sizes the window. Buttons go through addButton, which counts them and turns
 * the button row vertical when a fourth button is added. Both the cancel button and the system
 * cancel reach the optional CancelListener through cancel.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import se.dravavia.android.evtero.R;

public class DialogBuilder {

    public interface CancelListener {
        void onCancel();
    }

    public Context context;
    public Dialog dialog;
    public View rootView, loadingView;
    public DialogInterface.OnDismissListener dismissListener;
    public CancelListener cancelListener;

    public TextView primaryView, secondaryView, messageView, titleView, cancelView;
    public ViewGroup contentView;
    public ListView listView;
    public ScrollView messageScroll;
    public final EditText input;
    public LinearLayout buttonWrapper;
    /**
     * cancelable only becomes true in setCancelListener or by direct assignment; show copies it to
     * the dialog.
     */
    public boolean cancelable, buttonsStacked;
    /**
     * Incremented on every addButton call, even for a view that was already added.
     */
    public int buttonCount = 0;

    public DialogBuilder(Context context) {
        dialog = new Dialog(context, R.style.NewDialog);
        this.context = context;

        rootView = View.inflate(context, R.layout.dialog_master, null);

        titleView = (TextView) rootView.findViewById(R.id.title);
        messageView = (TextView) rootView.findViewById(R.id.message);
        cancelView = (TextView) rootView.findViewById(R.id.cancel);
        primaryView = (TextView) rootView.findViewById(R.id.primary);
        secondaryView = (TextView) rootView.findViewById(R.id.secondary);
        TextView thirdView = (TextView) rootView.findViewById(R.id.third);
        messageScroll = (ScrollView) rootView.findViewById(R.id.message_scroll);
        View dividerView = rootView.findViewById(R.id.title_divider);

        input = (EditText) rootView.findViewById(R.id.edit_text);

        buttonWrapper = (LinearLayout) rootView.findViewById(R.id.button_wrapper);

        loadingView = rootView.findViewById(R.id.loading);
        contentView = (ViewGroup) rootView.findViewById(R.id.content);
        listView = (ListView) rootView.findViewById(R.id.list);

        dialog.setContentView(rootView);
    }

    public String getText() {
        return input.getText().toString();
    }

    /**
     * Lets the dialog turn the screen on, keep it on and show over the lock screen
     */
    public void applyWindowFlags() {
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * Matches View.OnClickListener so that setCancelListener can pass it as a method reference;
     * the view argument is ignored.
     */
    public void onCancelClick(View v) {
        cancel();
    }

    /**
     * Only notifies the listener; closing is left to the cancel button's dismiss or to the
     * dialog's own cancel.
     */
    public void cancel() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public final DialogBuilder addButton(TextView button, int textRes, final View.OnClickListener listener,
                                         final boolean closeAfterClick) {
        buttonCount++;
        // Runs once, on the fourth button: for example primary, secondary and cancel, then any
        // fourth. buttonsStacked stops later calls from redoing it.
        if (buttonCount > 3 && !buttonsStacked) {
            // More than three buttons: stack them vertically
            buttonsStacked = true;

            buttonWrapper.setOrientation(LinearLayout.VERTICAL);
            buttonWrapper.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // getDimension gives pixels as a float and the cast truncates, so 16.5 becomes 16.
            int dividerHeight = (int) (context.getResources().getDimension(R.dimen.spacing));
            buttonWrapper.setPadding(0, dividerHeight, 0, dividerHeight);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonWrapper.setLayoutParams(params);

            // Children are copied before removal so that the loop never reads shifted indices.
            ArrayList<View> buttonViews = new ArrayList<>();

            for (int i = 0; i < buttonWrapper.getChildCount(); i++) {
                buttonViews.add(buttonWrapper.getChildAt(i));
            }

            buttonWrapper.removeAllViews();

            // Children are re-added in reverse, so the last button of the row ends up on top of
            // the stack. Every child is cast to TextView, so the wrapper must hold only TextViews.
            for (int i = buttonViews.size() - 1; i >= 0; i--) {
                TextView tv = (TextView) buttonViews.get(i);
                tv.setPadding(0, dividerHeight, 0, dividerHeight);
                tv.setLayoutParams(params);
                buttonWrapper.addView(buttonViews.get(i));
            }
        }

        button.setVisibility(View.VISIBLE);
        button.setText(context.getString(textRes));
        // With closeAfterClick the dialog is dismissed before the listener runs; a null listener
        // only closes the dialog.
        button.setOnClickListener(v -> {
            if (closeAfterClick)
                dialog.dismiss();

            if (listener != null)
                listener.onClick(v);
        });

        return this;
    }

    public DialogBuilder setMessageRes(int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    public DialogBuilder setMessage(String message) {
        messageView.setText(message);
        messageScroll.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * A null listener leaves any earlier item click listener in place.
     */
    public DialogBuilder setList(ListAdapter adapter, int noItemsMessage, AdapterView.OnItemClickListener listener) {
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);

        // -1 means no empty view; any other value must be a layout id, inflated into contentView.
        // With a parent, inflate returns the parent, so the empty view is its newest child.
        if (noItemsMessage != -1) {
            View.inflate(context, noItemsMessage, contentView);
            // Calling setList again inflates another view, and only the newest one becomes the
            // empty view.
            listView.setEmptyView(contentView.getChildAt(contentView.getChildCount() - 1));
        }

        if (listener != null) {
            listView.setOnItemClickListener(listener);
        }

        return this;
    }

    public DialogBuilder setPrimaryButton(int textRes, View.OnClickListener listener) {
        return addButton(primaryView, textRes, listener, true);
    }

    public DialogBuilder setTitleRes(int title) {
        String titleString = context.getString(title);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(titleString);

        return this;
    }

    /**
     * Cancelable, the dismiss listener and the window size are applied only here, so anything that
     * changes them must run before show.
     */
    public void show() {
        dialog.setCancelable(cancelable);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setOnCancelListener(dialogInterface -> cancel());
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /**
     * Adds the cancel button labelled R.string.cancel, which dismisses the dialog and then calls
     * cancel. Calling this twice re-wires the same view but still counts as another button.
     */
    public DialogBuilder setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        cancelable = true;

        addButton(cancelView, R.string.cancel, this::onCancelClick, true);

        return this;
    }
}
