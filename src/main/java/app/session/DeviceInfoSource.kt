package app.session

/**
 * Every getter returns a non-null String, per its Kotlin signature.
 */
interface DeviceInfoSource {
    fun getTitle(): String
    fun getSubtitle(): String
    fun getKey(): String
    fun getDepartmentId(): String
    fun getLabel(): String
}
