/*
 * Maps a personnel id string to the ActionPersister that holds that user's actions.
 */
package se.dravavia.tesapp.tesrest.persistence;

/**
 * Gives the {@link ActionPersister} of one user.
 */
public interface PersisterFactory {
    ActionPersister getPersister(String personnelId);
}
