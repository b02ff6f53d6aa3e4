/*
 * Starts Firebase and Crashlytics once per process, off the calling thread, with up to three
 * attempts. initializeWithRetry skips one named background process and returns early once the
 * shared isInitialized flag is set. Otherwise it launches an IO coroutine that checks connectivity
 * with isNetworkAvailable, then switches to the main thread to call FirebaseApp.initializeApp and
 * configureCrashlytics before setting the flag. Only one launch is held in initializationJob: a
 * new call cancels the previous job, and cancelInitialization stops it without touching the flag.
 * NetworkMonitor reads the flag through isInitialized() to decide whether to start again.
 */
package com.pelbelia.pelbelia.util

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Firebase initialization helper with retry logic
 */
object FirebaseInitializer {
    private const val TAG = "FirebaseInitializer"
    private const val MAX_RETRY_ATTEMPTS = 3
    /**
     * Base wait between attempts, multiplied by the number of attempts made so far: 5000 ms after
     * the first failure, 10000 ms after the second, and no wait after the third.
     */
    private const val RETRY_DELAY_MS = 5000L // 5 seconds
    
    /**
     * Set only inside the main-thread block after initializeApp returns and never reset, so once
     * true every later initializeWithRetry call stops at the early check.
     */
    private var isInitialized = false
    /**
     * Handle of the running retry coroutine, kept so a repeat call or cancelInitialization can
     * stop it.
     */
    private var initializationJob: Job? = null

    /**
     * Initialize Firebase with automatic retry and network checking
     */
    fun initializeWithRetry(context: Context) {
        // Check if we're in the VPN service process - skip Firebase initialization
        val currentProcessName = getProcessName(context)
        // Matches a substring of the process name; when the name cannot be found (null), this
        // check does not apply and initialization goes ahead.
        if (currentProcessName?.contains("RunSoLibPelbeliaDaemon") == true) {
            LogUtils.log("$TAG: Skipping Firebase initialization in VPN service process")
            return
        }
        
        if (isInitialized) {
            LogUtils.log("$TAG: Firebase already initialized")
            return
        }

        // Cancel any existing initialization job
        initializationJob?.cancel()
        
        // The caller returns before any attempt is made. Calling again while a job is running
        // cancels that job and restarts from attempt zero.
        initializationJob = GlobalScope.launch(Dispatchers.IO) {
            var attempt = 0
            
            // Also ends as soon as the flag turns true, so a successful attempt stops the loop
            // without being counted.
            while (attempt < MAX_RETRY_ATTEMPTS && !isInitialized) {
                try {
                    LogUtils.log("$TAG: Attempting Firebase initialization (attempt ${attempt + 1})")
                    
                    // Check network connectivity first
                    if (!isNetworkAvailable(context)) {
                        LogUtils.log("$TAG: No network connectivity, will retry")
                        // A missing network uses up an attempt just like an exception, so three
                        // offline checks end the job without ever calling Firebase.
                        attempt++
                        if (attempt < MAX_RETRY_ATTEMPTS) {
                            delay(RETRY_DELAY_MS * attempt) // Delay grows with each attempt
                        }
                        continue
                    }
                    
                    // initializeApp runs on the main thread; an exception it throws leaves
                    // withContext and reaches the catch below, where it counts as a failed
                    // attempt.
                    withContext(Dispatchers.Main) {
                        // Initialize Firebase
                        FirebaseApp.initializeApp(context)
                        
                        // Configure Crashlytics
                        try {
                            configureCrashlytics()
                        } catch (e: SecurityException) {
                            LogUtils.log("$TAG: Crashlytics skipped (SecurityException): ${e.message}")
                        }
                        
                        isInitialized = true
                        LogUtils.log("$TAG: Firebase initialized successfully")
                    }
                    
                } catch (e: Exception) {
                    // Incremented before logging, so the message shows the 1-based number of the
                    // attempt that failed.
                    attempt++
                    LogUtils.log("$TAG: Firebase initialization failed (attempt $attempt): ${e.message}")
                    
                    // No wait after the last attempt, so the loop ends at once and the final
                    // failure message follows.
                    if (attempt < MAX_RETRY_ATTEMPTS) {
                        delay(RETRY_DELAY_MS * attempt) // Delay grows with each attempt
                    }
                }
            }
            
            if (!isInitialized) {
                LogUtils.log("$TAG: Failed to initialize Firebase after $MAX_RETRY_ATTEMPTS attempts")
            }
        }
    }

    /**
     * Enable Crashlytics collection and set the custom keys
     */
    private fun configureCrashlytics() {
        // Errors here are logged and swallowed, so a Crashlytics problem never fails the Firebase
        // attempt or causes a retry.
        try {
            // getInstance needs an initialized FirebaseApp, which is why this runs only right
            // after initializeApp.
            FirebaseCrashlytics.getInstance().apply {
                setCrashlyticsCollectionEnabled(true)
                setCustomKey("app_version", "1.1.7")
                setCustomKey("build_type", "release")
            }
        } catch (e: SecurityException) {
            LogUtils.log("$TAG: Crashlytics unavailable: ${e.message}")
        } catch (e: Exception) {
            LogUtils.log("$TAG: Failed to configure Crashlytics: ${e.message}")
        }
    }

    /**
     * Disable Crashlytics collection if any Firebase app exists
     */
    private fun disableCrashlyticsNetworkRequests(context: Context) {
        try {
            // Checked first because Crashlytics getInstance needs an initialized FirebaseApp; with
            // no app, nothing is done.
            if (FirebaseApp.getApps(context).isNotEmpty()) {
                FirebaseCrashlytics.getInstance().apply {
                    setCrashlyticsCollectionEnabled(false)
                }
                LogUtils.log("$TAG: Crashlytics network requests disabled")
            }
        } catch (e: Exception) {
            LogUtils.log("$TAG: Failed to disable Crashlytics: ${e.message}")
        }
    }

    /**
     * Get the current process name
     */
    private fun getProcessName(context: Context): String? {
        val pid = android.os.Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Scans the running app processes for the entry with this process's pid; the result is
        // null when the service is missing, the list is null or no entry matches.
        activityManager?.runningAppProcesses?.forEach { processInfo ->
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return null
    }

    /**
     * Check if network is available
     */
    fun isNetworkAvailable(context: Context): Boolean {
        // Returns false when the service, the active network or its capabilities are missing. Only
        // INTERNET is required, not VALIDATED, so an unvalidated network still counts here, while
        // NetworkMonitor requires both.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        
        if (connectivityManager == null) {
            return false
        }
        
        val network: Network = connectivityManager.activeNetwork ?: return false
        val capabilities: NetworkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Check if Firebase is initialized
     */
    fun isInitialized(): Boolean = isInitialized

    /**
     * Cancel any ongoing initialization
     */
    fun cancelInitialization() {
        // Stops a pending retry but leaves isInitialized as it is, so an initialization that
        // already finished is unaffected.
        initializationJob?.cancel()
        initializationJob = null
    }
}
