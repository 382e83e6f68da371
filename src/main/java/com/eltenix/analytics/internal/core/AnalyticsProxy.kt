/*
 * Turns each added event into a send attempt on the shared incoming queue, so posting never runs
 * on the caller's thread.
 */
package com.eltenix.analytics.internal.core

import com.eltenix.analytics.internal.queue.QueueManager
import com.eltenix.analytics.internal.services.IEventsService

class AnalyticsProxy(private val eventsService: IEventsService) {
    fun onEventAdded() {
        QueueManager.runIncoming { eventsService.sendEvents() }
    }
}
