/*
 * Builds one instance of each service, and the network services share the given server URL. Core
 * takes every service from a single factory, so events, sessions, people and receipts work from
 * one configuration.
 */
package com.eltenix.analytics.internal.core

import com.eltenix.analytics.internal.services.ActivityService
import com.eltenix.analytics.internal.services.EventsService
import com.eltenix.analytics.internal.services.IEventsService
import people.PeopleServiceApi
import people.PeopleStore
import receipt.AntiCheatService

class ServicesFactory(serverUrl: String) {
    val eventsService: IEventsService = EventsService(serverUrl)
    val activityService = ActivityService()
    val peopleStore: PeopleServiceApi = PeopleStore()
    val antiCheatService = AntiCheatService(serverUrl)
}
