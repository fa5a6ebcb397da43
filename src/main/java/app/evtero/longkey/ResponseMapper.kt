/*
 * Casts each element of an untyped result array to LongKeyResponseDto; any element of another type
 * throws ClassCastException.
 */
package app.evtero.longkey

import io.reactivex.functions.Function
import se.dravavia.tesapp.tesrest.model.generaldata.LongKeyResponseDto

object ResponseMapper : Function<Array<Any?>, List<LongKeyResponseDto>> {
    override fun apply(t: Array<Any?>): List<LongKeyResponseDto> {
        return t.map { it as LongKeyResponseDto }
    }
}
