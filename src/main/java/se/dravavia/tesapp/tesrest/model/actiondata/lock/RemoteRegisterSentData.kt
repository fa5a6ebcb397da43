/*
 * Registration payload holding a nullable lock serial number and a dateStamp Date.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.lock

import se.dravavia.tesapp.tesrest.actionhandler.PersistOnly
import java.util.Date

class RemoteRegisterSentData(@PersistOnly val serialNumber: String?, val dateStamp: Date)
