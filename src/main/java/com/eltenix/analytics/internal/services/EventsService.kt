/*
 * Buffers events in memory and sends them as one JSON array to the server's events path. The batch
 * is a snapshot, so events added during the post are not lost, and only the posted events are
 * removed on success.
 */
package com.eltenix.analytics.internal.services

import com.eltenix.analytics.internal.logger.Logger
import com.eltenix.analytics.internal.network.postJson
import events.Event
import org.json.JSONArray

/**
 * Queues events and posts the queued ones as one JSON array; they leave the queue only once the
 * server has taken them.
 */
class EventsService(private val serverUrl: String) : IEventsService {
    private val queue = ArrayList<Event>()

    override fun addEvent(event: Event) {
        synchronized(queue) { queue.add(event) }
    }

    override fun sendEvents() {
        // Copying under the lock lets the slow post run without holding the lock.
        val batch = synchronized(queue) { ArrayList(queue) }
        if (batch.isEmpty()) return
        if (postJson("$serverUrl/events", JSONArray(batch.map { it.toJson() }).toString()) == null) {
            Logger.error("Sending ${batch.size} events failed, they stay queued")
        } else {
            synchronized(queue) { queue.removeAll(batch) }
        }
    }
}
