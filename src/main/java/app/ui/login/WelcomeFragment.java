/*
 * Welcome screen as a dialog fragment: it inflates its layout, passes start button taps to the
 * host's onStartClicked and shows a fixed version label.
 */
package app.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ui.base2.BaseDialogFragment;
import app.ui.base2.HostContract;

import se.dravavia.android.evtero.R;

public class WelcomeFragment extends BaseDialogFragment<WelcomeFragment.WelcomeListener> {

    public interface WelcomeListener extends HostContract {
        void onStartClicked();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        Button getStarted = view.findViewById(R.id.button_start);
        getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStartClicked();
            }
        });

        final TextView versionLabel = view.findViewById(R.id.version);
        // The same fixed version text appears on the login screen; both must be changed together.
        versionLabel.setText(String.format("v. %s", "2.0.2"));

        return view;
    }
}
