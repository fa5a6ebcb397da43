/*
 * Read-only access to the phone's hardware and SIM details.
 */
package app.session

interface DeviceInfoSource {
    fun getManufacturer(): String
    fun getModel(): String
    fun getDeviceId(): String
    fun getSimSerialNumber(): String
    fun getSimOperatorName(): String
}
