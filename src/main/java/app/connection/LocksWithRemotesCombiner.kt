/*
 * Pairs a locks response with a remotes list so that both can travel together to
 * LockSyncConsumer's accept method.
 */
package app.connection

import io.reactivex.functions.BiFunction
import se.dravavia.tesapp.tesrest.model.actiondata.department.LockInfoReceivedData
import se.dravavia.tesapp.tesrest.model.generaldata.RemoteDto

object LocksWithRemotesCombiner : BiFunction<LockInfoReceivedData, List<RemoteDto>, Pair<LockInfoReceivedData, List<RemoteDto>>> {

    override fun apply(locks: LockInfoReceivedData, remotes: List<RemoteDto>): Pair<LockInfoReceivedData, List<RemoteDto>> {
        return Pair(locks, remotes)
    }

}
