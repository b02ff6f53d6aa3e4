/*
 * Runs refreshMainState on the IO dispatcher and suspends until it finishes.
 */
package com.pelbelia.pelbelia.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeFragment.resumeRefresh() {
    withContext(Dispatchers.IO) { refreshMainState() }
}
