/*
 * Abstract base for actions that override the action timeout to three seconds.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;

public abstract class Dm80Action<T> extends BaseAction<T> {

    @Override
    public long getActionTimeoutInSeconds() {
        return 3;
    }
}
