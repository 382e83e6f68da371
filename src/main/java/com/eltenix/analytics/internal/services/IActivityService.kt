/*
 * Read-only view of the current session id and whether that session is live.
 */
package com.eltenix.analytics.internal.services

interface IActivityService {
    val sessionId: Long
    val isValidSession: Boolean
}
