/*
 * A caller starts monitoring to register one callback for the default network and stops it to drop
 * that callback. In between, the callback posts NO_CONNECTION, SLOW or GOOD into a LiveData that
 * observers read through networkSpeed, while isConnected asks the system directly whether or not
 * monitoring runs.
 */
package zalroria.ikara.ikarasdk.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Watches the default network and reports its state in networkSpeed: NO_CONNECTION when it is
 * lost, SLOW when its downstream bandwidth is under SLOW_KBPS, GOOD otherwise.
 */
class NetworkSpeedMonitor(context: Context?) {
    companion object {
        const val NO_CONNECTION = 0
        const val SLOW = 1
        const val GOOD = 2
        /**
         * An estimate of 100 kbps gives SLOW; 150 or more gives GOOD.
         */
        const val SLOW_KBPS = 150
    }

    private val connectivityManager =
        context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    private val speed = MutableLiveData<Int?>()
    /**
     * Has no value until the first callback arrives, so observers get nothing before then.
     */
    val networkSpeed: LiveData<Int?> = speed

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            speed.postValue(NO_CONNECTION)
        }

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            speed.postValue(if (capabilities.linkDownstreamBandwidthKbps < SLOW_KBPS) SLOW else GOOD)
        }
    }
    private var monitoring = false

    fun startMonitoring() {
        // The flag stops the callback from being registered twice, which ConnectivityManager
        // rejects with an exception; with no manager nothing registers.
        if (monitoring || connectivityManager == null) return
        connectivityManager.registerDefaultNetworkCallback(callback)
        monitoring = true
    }

    fun stopMonitoring() {
        if (!monitoring) return
        connectivityManager?.unregisterNetworkCallback(callback)
        monitoring = false
    }

    fun isConnected(): Boolean {
        val manager = connectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
