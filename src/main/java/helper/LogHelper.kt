package helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow

/** Flow-to-LiveData conversion for the view models. */
object LogHelper {
    fun <T> toLiveData(flow: Flow<T>): LiveData<T> = flow.asLiveData()
}
