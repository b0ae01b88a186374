/*
 * Translates Mp4Link resources into DataState for a wrapped collector: a success becomes Data
 * holding the link with the value 100, and an error result becomes Error with its message.
 */
package zalroria.ikara.ikarasdk.core.repository

import kotlinx.coroutines.flow.FlowCollector
import cy.Mp4LinkResponse as Mp4Link
import zalroria.ikara.ikarasdk.core.data.DataState
import zalroria.ikara.ikarasdk.core.data.Resource2

class Mp4LinkEmitter(
    private val collector: FlowCollector<DataState<*>>
) : FlowCollector<Resource2<Mp4Link>> {
    override suspend fun emit(value: Resource2<Mp4Link>) {
        // Any other kind of Resource2 falls to the empty branch and is dropped, so the wrapped
        // collector sees nothing for it.
        when (value) {
            is Resource2.Success<Mp4Link> -> {
                collector.emit(
                    DataState.Data(
                        100, value.data
                    )
                )
            }
            is Resource2.ErrorResult -> {
                collector.emit(
                    DataState.Error(
                        value.message
                    )
                )
            }
            else -> {}
        }
    }
}
