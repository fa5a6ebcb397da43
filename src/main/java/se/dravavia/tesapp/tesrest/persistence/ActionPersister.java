/*
 * Actions go in whole through addAction and are afterwards addressed only by their id string,
 * through failedAction and removeAction, so an action's id must stay the same while it is stored.
 */
package se.dravavia.tesapp.tesrest.persistence;

import java.util.List;

import se.dravavia.tesapp.tesrest.actionhandler.PersistableAction;

/**
 * Stores {@link PersistableAction}'s so that they outlive a failure or a restart.
 */
public interface ActionPersister {
    void addAction(PersistableAction action);

    /**
     * Marks a stored action so that restoreFailedActions can hand it back.
     */
    void failedAction(String id);

    void removeAction(String id);

    /**
     * @return every stored action, to run again when the executor starts.
     */
    List<PersistableAction> getPersistedActions();

    /**
     * @return the actions marked failed, now marked runnable again.
     */
    Iterable<PersistableAction> restoreFailedActions();
}
