/*
 * Wires the analytics part together. initialize builds every service from one ServicesFactory and
 * hooks its activity service into the app's lifecycle so sessions are tracked. It then hands the
 * people store and the anti-cheat service to their holders as a queued task. Because that handover
 * is queued, a task queued before initialize still sees the holders unset, and a task queued after
 * it sees them set.
 */
package com.eltenix.analytics.internal.core

import analytics.PaymentTracker
import analytics.PaymentTrackerApi
import android.app.Application
import android.content.Context
import com.eltenix.analytics.internal.queue.QueueManager
import people.PeopleService
import receipt.AntiCheatModule

/**
 * The start of the analytics part. The people service and the anti-cheat module exist from the
 * outset, so calls made before initialize reach their "not initialized" paths.
 */
object Core {
    val peopleService = PeopleService()
    val antiCheatModule = AntiCheatModule()
    /**
     * Both are lateinit, so reading analyticsProxy or paymentTracker before initialize throws
     * UninitializedPropertyAccessException.
     */
    lateinit var analyticsProxy: AnalyticsProxy
    lateinit var paymentTracker: PaymentTrackerApi

    fun initialize(context: Context, serverUrl: String) {
        val servicesFactory = ServicesFactory(serverUrl)
        analyticsProxy = AnalyticsProxy(servicesFactory.eventsService)
        paymentTracker = PaymentTracker(servicesFactory, context)
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(servicesFactory.activityService)
        // Assigning on the single queue worker orders the handover after tasks already queued and
        // before any queued later, and it writes these fields on the thread that runs the tasks
        // reading them.
        QueueManager.runIncoming {
            peopleService.service = servicesFactory.peopleStore
            antiCheatModule.antiCheatService = servicesFactory.antiCheatService
        }
    }
}
