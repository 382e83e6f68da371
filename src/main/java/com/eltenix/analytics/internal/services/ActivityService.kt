/*
 * Counts started activities to track a session: the count going from 0 to 1 stamps a new session
 * id from the wall clock, and the session stays valid while any activity is started. Core
 * registers this class for the app's lifecycle callbacks, and every other callback is ignored.
 */
package com.eltenix.analytics.internal.services

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The first started activity opens a session with a new id, the last stopped one ends it.
 */
class ActivityService : IActivityService, Application.ActivityLifecycleCallbacks {
    private var startedActivities = 0

    override var sessionId: Long = 0
        private set
    override val isValidSession: Boolean
        get() = startedActivities > 0

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares the old count, so only a start from 0 takes a new id. Moving
        // between activities keeps the id, because the next activity starts before the previous
        // one stops.
        if (startedActivities++ == 0) {
            sessionId = System.currentTimeMillis()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // sessionId is kept after the count drops to 0; isValidSession tells whether that id is
        // still current.
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
