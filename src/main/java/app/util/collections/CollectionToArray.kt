package app.util.collections

/**
 * Reuses array when the collection fits, else allocates one of the same component type; grows or
 * trims if iteration disagrees with size.
 */
fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    // Null at index 0 marks an empty result in a caller-supplied array.
    if (size == 0) {
        // Sets first element to null
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    val it = collection.iterator()
    // size can disagree with what the iterator yields; treat no elements as empty.
    if (!it.hasNext()) {
        // Empty collection...
        val array1 = array
        if (array1.isNotEmpty()) {
            array1[0] = null

        }
        return array1
    }
    var result: Array<Any?> = if (size <= array.size)
        array
    else
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    var length = result.size
    while (true) {
        result[i++] = it.next()
        if (i >= length) {
            // The array is full. We need to resize the array if more elements follow.
            if (!it.hasNext()) break
            // Grows by about half, e.g. i = 10 gives (31 ushr 1) = 15.
            var newCapacity = (i * 3 + 1) ushr 1 // about 50% bigger
            // Overflow leaves newCapacity not above i; cap at Int.MAX_VALUE - 2.
            if (newCapacity <= i) {
                // Too small. Overflown?
                if (i < Int.MAX_VALUE - 2) newCapacity = Int.MAX_VALUE - 2
                else throw OutOfMemoryError()
            }
            result = result.copyOf(newCapacity) // Resize it to the new capacity.
            length = result.size
        } else if (!it.hasNext()) {
            // Got fewer elements than the size hint.
            if (result === array) {
                // A null after the last element marks where copied elements end.
                result[i] = null // Marks the end of the copied elements
            } else {
                result = result.copyOf(i) // Trims off the remaining (unused) elements.
            }
            break
        }
    }
    return result
}

val EMPTY_ARRAY = arrayOfNulls<Any?>(0)
