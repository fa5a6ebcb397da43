/*
 * Check-in or check-out payload: lock serial number plus battery status and level.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.lock

import se.dravavia.tesapp.tesrest.actionhandler.PersistOnly

class CheckInOutSentData(@PersistOnly val serialNumber: String?, val batteryOK: Boolean, val batteryLevel: Int)
