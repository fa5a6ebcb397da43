package app.lockstatus;

import android.view.View;
import android.widget.ImageView;

import se.dravavia.android.evtero.R;
import se.dravavia.tesapp.tesrest.model.generaldata.LockDto;

/**
 * Maps a lock battery status to its icon.
 */
public class LockBatterySwitchMap {

    /**
     * Shows the view with the icon of the given status.
     */
    public static void setBatteryIcon(LockDto.BatteryStatus status, ImageView view) {
        switch (status) {
            case Low:
                view.setImageResource(R.drawable.ic_battery_low);
                break;
            case Critical:
                view.setImageResource(R.drawable.ic_battery_critical);
                break;
            case Unknown:
                view.setImageResource(R.drawable.ic_battery_unknown);
                break;
            default:
                view.setImageResource(R.drawable.ic_battery_ok);
        }
        view.setVisibility(View.VISIBLE);
    }
}
