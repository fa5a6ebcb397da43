/*
 * User actions from the control screen: four remote operations, cancel and disconnect.
 */
package app.arc.control;

import app.ui.base2.Presenter;

public interface ArcControlPresenter extends Presenter<ArcControlView> {

    void cancel();

    void disconnect();

    void transferKeys();

    void unregister();

    void register();

    void readLogs();
}
