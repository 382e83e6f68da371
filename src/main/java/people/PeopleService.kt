/*
 * Holds the optional people service and turns each public call into a lambda queued through
 * QueueManager.runIncoming. The lambdas check initialization only when they run. Calls made before
 * the service is assigned are therefore accepted, and they are logged as errors only if the
 * service is still null at run time.
 */
package people

import com.eltenix.analytics.internal.logger.Logger
import com.eltenix.analytics.internal.queue.QueueManager
import values.PeopleValue

class PeopleService {

    companion object {
        /**
         * Logs an error naming the calling method and returns false when no service is set.
         */
        fun checkInitialized(peopleService: PeopleService, methodName: String): Boolean {
            if (peopleService.service == null) {
                Logger.error("In the $methodName method an error has occurred: The SDK is not initialized yet!")
                return false
            }
            return true
        }
    }

    var service: PeopleServiceApi? = null

    fun requestValue(methodName: String, key: String, completionHandler: (PeopleValue) -> Unit) {
        QueueManager.runIncoming(RequestValueLambda(key, this, completionHandler))
    }

    fun queueUpdate(methodName: String, key:String, value: PeopleValue) {
        QueueManager.runIncoming(QueueUpdateLambda(methodName, key, value, this))
    }

    fun increment(key: String, value: PeopleValue) {
        QueueManager.runIncoming(IncrementLambda(this, key, value))
    }

    fun set(key: String, value: PeopleValue) {
        QueueManager.runIncoming(SetPropertyLambda(key, value, this))
    }

    fun unset(keys: List<String>) {
        QueueManager.runIncoming(UnsetLambda(this, keys))
    }
}
