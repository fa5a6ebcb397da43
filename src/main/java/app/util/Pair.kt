/*
 * A serializable two-value holder whose equality and hash follow both components.
 */
package app.util

import java.io.Serializable

class Pair<A, B>(
    val first: A,
    val second: B
) : Serializable {

    /**
     * For example, Pair(1, null) prints as (1, null).
     */
    override fun toString(): String {
        return "($first, $second)"
    }

    override fun equals(other: Any?): Boolean {
        // Same instance is equal; otherwise both components must match by ==, so null matches
        // null.
        return if (this !== other) {
            other is Pair<*, *>
                    && (if (first != other.first) false else second == other.second)
        } else true
    }

    /**
     * Pair(1, 2) hashes to 1 * 31 + 2 = 33, while Pair(2, 1) gives 63, so order matters.
     */
    override fun hashCode(): Int {
        // Null components hash as 0, so (null, null) hashes to 0.
        return (first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)
    }
}
