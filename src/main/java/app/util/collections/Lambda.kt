package app.util.collections

import java.io.Serializable

abstract class Lambda(arity: Int) : Serializable {
    override fun toString(): String {
        // Renders the implemented function interface without its package prefix
        val result = this.javaClass.genericInterfaces[0].toString()
        return if (result.startsWith("kotlin.jvm.functions."))
            // 21 is the length of "kotlin.jvm.functions.".
            result.substring(21)
        else
            result
    }
}
