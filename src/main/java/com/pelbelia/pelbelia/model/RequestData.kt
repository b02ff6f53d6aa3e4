/*
 * Pairs a string nValue with an OkHttp RequestBody in one value.
 */
package com.pelbelia.pelbelia.model

import okhttp3.RequestBody

data class RequestData(val nValue: String, val body: RequestBody)
