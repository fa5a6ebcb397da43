/*
 * Shows short toasts at the bottom of the screen using the custom toast layout, which is built
 * once in the constructor and reused for every message.
 */
package app.ui.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import se.dravavia.android.evtero.R;

public class ToastPresenter {

    public Context context;
    public Toast toast;
    public View layout, backgroundView;
    public TextView messageView;

    public ToastPresenter(Context context) {
        this.context = context;

        layout = View.inflate(context, R.layout.toast, null);
        messageView = (TextView) layout.findViewById(R.id.text);
        backgroundView = layout.findViewById(R.id.background);

        toast = new Toast(this.context);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
    }

    /**
     * Each call overwrites the text, text color and background on the one shared layout and then
     * shows the same Toast object. All three arguments are resource ids.
     */
    public void showMessage(int stringRes, int backgroundResource, int textColorResource) {
        String message = context.getString(stringRes);

        messageView.setText(message);
        messageView.setTextColor(ContextCompat.getColor(context, textColorResource));
        backgroundView.setBackground(ContextCompat.getDrawable(context, backgroundResource));
        toast.show();
    }
}
