package extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow
import zalroria.ikara.ikarasdk.core.data.Resource2

/**
 * A repository request as LiveData for a screen: the flow runs while the LiveData is observed,
 * and each state it emits (loading, success, error) reaches the observers in order.
 */
fun <T> Flow<Resource2<T>>.toResource2(): LiveData<Resource2<T>> = asLiveData()
