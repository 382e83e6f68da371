/*
 * One single-thread executor runs every queued task in submission order, and no two tasks ever run
 * at the same time.
 */
package com.eltenix.analytics.internal.queue

import java.util.concurrent.Executors

/**
 * Runs the incoming tasks one after another on a single worker thread.
 */
object QueueManager {
    private val incoming = Executors.newSingleThreadExecutor()

    fun runIncoming(task: () -> Unit) {
        incoming.execute(task)
    }
}
