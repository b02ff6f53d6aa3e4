/*
 * Gson type token for a list of SpeedTestResultV2Ray, used for generic deserialization.
 */
package com.pelbelia.pelbelia.util

import com.google.gson.reflect.TypeToken

class SpeedTestResultListType : TypeToken<List<SpeedTestManager.SpeedTestResultV2Ray>>()
