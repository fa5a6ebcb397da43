/*
 * Shows how far stored action records for one personnel id have been sent. The constructor opens
 * the action-data Realm, queries that person's records live and registers a change listener. Each
 * change counts as sent the difference between the starting total and the records still present.
 * The constructor shows the dialog itself, then calls restoreFailed on the server handler.
 * Dismissing removes the listener and closes the Realm; the logout button goes to the Listener.
 */
package app.ui.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import app.storage.action.ActionRecord;
import app.storage.action.RealmActionPersister;

import app.realm.RealmFactory;

import app.ui.base.DrawerActivity;
import app.ui.dialog.DialogBuilder;

import se.dravavia.android.evtero.EvteRo;
import se.dravavia.android.evtero.R;

public class UnsentMessagesDialog extends DialogBuilder {

    public UnsentMessagesDialog(DrawerActivity activity, String personnelId, RealmFactory realmFactory, UnsentMessagesDialog.Listener listener) {
        super(activity);
        this.context = activity;
        this.listener = listener;

        realm = realmFactory.getActionDataRealm();
        // Live results whose size shrinks as records are removed, which onMessagesChanged relies
        // on.
        messages = RealmActionPersister.queryActionsForPersonnel(realm, personnelId).findAll();

        View contentView = View.inflate(activity, R.layout.dialog_unsent_messages, null);

        messageText = contentView.findViewById(R.id.unsent_messages);
        countText = contentView.findViewById(R.id.send_count);
        progressBar = contentView.findViewById(R.id.sent_progress);

        // Fixed at construction and used as the denominator for every later update.
        totalCount = messages.size();
        countText.setText(context.getString(R.string.x_of_y, 0, totalCount));

        progressBar.setMax(totalCount);
        // Stays indeterminate until the first change arrives.
        progressBar.setIndeterminate(true);

        // Kept in a field so the same instance can be removed on dismiss.
        observer = this::onMessagesChanged;
        // Register the change listener on the results
        messages.addChangeListener(observer);

        setTitleRes(R.string.unsent_messages);
        setCancelListener(null);

        this.contentView.addView(contentView);

        setPrimaryButton(R.string.logout, view -> this.listener.onLogout());

        // The listener is removed before the Realm is closed, because the results belong to this
        // Realm.
        dismissListener = dialogInterface -> {
            messages.removeChangeListener(observer);
            realm.close();
        };

        show();

        // Runs after the change listener is in place, so later removals of records update the
        // dialog.
        EvteRo.restComponent.getServerHandler().restoreFailed();
    }

    public final RealmResults<ActionRecord> messages;
    public final int totalCount;

    public final Listener listener;

    public final TextView messageText;
    public final TextView countText;
    public final ProgressBar progressBar;

    public final RealmChangeListener<RealmResults<ActionRecord>> observer;
    public final Context context;

    public final Realm realm;

    public void onMessagesChanged(RealmResults<ActionRecord> actionRecords) {
        progressBar.setIndeterminate(false);
        // Example: a total of 5 with 2 records left gives 3 sent, and the bar shows 3 of 5.
        int sentMessages = (int) (totalCount - messages.size());
        progressBar.setProgress(sentMessages);
        progressBar.setSecondaryProgress(sentMessages);

        messageText.setText(R.string.sending_messages);

        // The shown count never drops below 1; with 5 total and 5 left it shows 1 rather than 0.
        countText.setText(context.getString(R.string.x_of_y, Math.max(1,  sentMessages), totalCount));

        if(messages.size() == 0) {
            messageText.setText(R.string.all_messages_sent);
        }
    }

    public interface Listener {
        void onLogout();
    }
}
