/*
 * Holds the list of locks that a department lock info reply carries.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.department;

import java.util.List;

import se.dravavia.tesapp.tesrest.model.generaldata.LockDto;

public class LockInfoReceivedData {
    public List<LockDto> locks;
}
