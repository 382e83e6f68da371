/*
 * Logs errors to Android's log under one fixed tag, with an optional throwable.
 */
package com.eltenix.analytics.internal.logger

import android.util.Log

object Logger {
    private const val TAG = "ElteNix"

    fun error(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }
}
