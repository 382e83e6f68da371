/*
 * Blocking JSON POST helper shared by the events and receipt services; it returns the body or
 * null, and each caller decides whether to keep data or fall back.
 */
package com.eltenix.analytics.internal.network

import com.eltenix.analytics.internal.logger.Logger
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Posts a JSON body and returns the answer's body, or null when the server can't be reached or
 * doesn't answer with success.
 */
fun postJson(url: String, body: String): String? {
    try {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        // Integer division keeps only the status class: 204 / 100 is 2 and passes, while 301 / 100
        // is 3 and 500 / 100 is 5, which both fail.
        if (connection.responseCode / 100 != 2) {
            Logger.error("POST to $url answered ${connection.responseCode}")
            return null
        }
        return connection.inputStream.bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        Logger.error("POST to $url failed", e)
        return null
    }
}
