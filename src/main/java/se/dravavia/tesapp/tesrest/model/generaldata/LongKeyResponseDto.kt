package se.dravavia.tesapp.tesrest.model.generaldata

import java.util.Date

/** A key to an specific lock which is only valid during certain hours each day,
 * or during a certain interval.
 * @param address The MAC address for the lock
 * @param tbdnk The actual key to be provided to the lock
 * @param validFrom The absolute start time for the key
 * @param validFromSeconds The time-of-day point in seconds from where the key is valid each day.
 * @param validUntil The absolute end time after which the key is no longer valid
 * @param validUntilSeconds The time-of-day point in seconds from when the key no longer are valid each day.
 *
 */
data class LongKeyResponseDto(
        val address: String,
        val tbdnk: String,
        val validFrom: Date,
        val validFromSeconds: Int,
        val validUntil: Date,
        val validUntilSeconds: Int)
