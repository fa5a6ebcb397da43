package app.evtero.longkey

import d.b.v.d_2
import se.dravavia.tesapp.tesrest.model.generaldata.LongKeyResponseDto

object ResponseMapper : d_2<Array<Any?>, List<LongKeyResponseDto>> {
    override fun a(t: Array<Any?>): List<LongKeyResponseDto> {
        // Any element that is null or not LongKeyResponseDto throws ClassCastException.
        return t.map { it as LongKeyResponseDto }
    }
}
