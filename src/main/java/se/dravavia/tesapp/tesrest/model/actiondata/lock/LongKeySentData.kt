/*
 * Long-key request payload: lock serial number, Bluetooth address and a ValidTo date.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.lock

import se.dravavia.tesapp.tesrest.actionhandler.PersistOnly
import java.util.Date

class LongKeySentData(@PersistOnly val SerialNumber: String, val LockBtAddress : String, val ValidTo: Date )
