/*
 * Thin helpers that send every toast through Toaster, logging through LogUtils and network checks
 * through FirebaseInitializer. All the toast helpers end in Toaster.show except showRewardToast,
 * which uses showLong.
 */
package com.pelbelia.pelbelia.util

import android.content.Context
import com.hjq.toast.Toaster

fun Context.toast(message: CharSequence) = Toaster.show(message)

fun showToast(context: Context, message: String) = context.toast(message)

/**
 * JvmName keeps this extension from clashing with the top-level showToast(Context, String), which
 * has the same JVM signature.
 */
@JvmName("showToastOn")
fun Context.showToast(message: String) = toast(message)

fun showMessage(context: Context, message: String) = context.toast(message)

fun showResultToast(context: Context, message: String) = context.toast(message)

fun Context.showSuccessToast(message: String) = toast(message)

fun Context.showRewardToast(message: String) = Toaster.showLong(message)

fun logMessage(message: String) = LogUtils.log(message)

fun isNetworkAvailable(context: Context): Boolean = FirebaseInitializer.isNetworkAvailable(context)

/**
 * Renamed for the same JVM signature clash with the top-level isNetworkAvailable(Context).
 */
@JvmName("isNetworkAvailableOn")
fun Context.isNetworkAvailable(): Boolean = isNetworkAvailable(this)
