/*
 * Keeps a LiveData flag that says whether the device has a usable connection, and starts Firebase
 * initialization when a network appears. The constructor sets the flag synchronously from the
 * active network. After startMonitoring registers the callback, connectivity events post updates,
 * and onAvailable calls FirebaseInitializer.initializeWithRetry while Firebase reports not
 * initialized. stopMonitoring unregisters that same callback instance.
 */
package com.pelbelia.pelbelia.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Monitor network connectivity changes and trigger Firebase initialization when network becomes available
 */
class NetworkMonitor(private val context: Context) {
    
    /**
     * The cast has no null check, so construction throws if the service is unavailable.
     */
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val _isNetworkAvailable = MutableLiveData<Boolean>()
    val isNetworkAvailable: LiveData<Boolean> = _isNetworkAvailable

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // postValue is used because callbacks can arrive off the main thread. True is posted
            // before validation, and a later onCapabilitiesChanged can replace it with false.
            _isNetworkAvailable.postValue(true)
            LogUtils.log("NetworkMonitor: Network available")
            
            // Try to initialize Firebase when network becomes available
            if (!FirebaseInitializer.isInitialized()) {
                FirebaseInitializer.initializeWithRetry(context)
            }
        }

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            val hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            val isValidated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            // Both INTERNET and VALIDATED are required, so a network that has not passed
            // validation reports false.
            val available = hasInternet && isValidated
            
            _isNetworkAvailable.postValue(available)
        }

        override fun onLost(network: Network) {
            _isNetworkAvailable.postValue(false)
            LogUtils.log("NetworkMonitor: Network lost")
        }
    }

    init {
        // Check initial network state
        checkInitialNetworkState()
    }

    private fun checkInitialNetworkState() {
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // With no active network the capabilities are null, and the flag starts false.
        val available = capabilities?.let {
            it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } ?: false
        
        // setValue, unlike postValue, must run on the main thread, so the monitor has to be
        // constructed there.
        _isNetworkAvailable.value = available
    }

    /**
     * Start monitoring network changes
     */
    fun startMonitoring() {
        // From API 24 only the default network is followed. Older versions listen to any network
        // with INTERNET, so events from a secondary network can also change the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        }
    }

    /**
     * Stop monitoring network changes
     */
    fun stopMonitoring() {
        // Unregistering a callback that was never registered throws; the error is logged and
        // ignored, so stopMonitoring can be called in any state.
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            LogUtils.log("NetworkMonitor: Error unregistering network callback: ${e.message}")
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: NetworkMonitor? = null
    }
}
