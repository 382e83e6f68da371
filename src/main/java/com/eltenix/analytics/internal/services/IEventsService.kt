/*
 * Event buffer: addEvent queues an event, and sendEvents tries to deliver everything queued.
 */
package com.eltenix.analytics.internal.services

import events.Event

interface IEventsService {
    fun addEvent(event: Event)
    fun sendEvents()
}
