/*
 * Queued lookup of one property. Reserved keys are made canonical as they are for writes, and the
 * completion handler runs only when a value exists, on whichever thread runs this task.
 */
package people

import com.eltenix.analytics.internal.logger.Logger
import values.PeopleValue

class RequestValueLambda(private val key: String, private val peopleService: PeopleService, private val completionHandler: (PeopleValue) -> Unit) : () -> kotlin.Unit {
    override fun invoke() {
        if (PeopleService.checkInitialized(peopleService, "requestValue")) {
            val validKey = PeopleParameterType.values().firstOrNull { it.keyName.equals(key, ignoreCase = true) }?.keyName ?: key
            val value = peopleService.service?.get(validKey)
            if (value == null) {
                Logger.error("In the requestValue method an error has occurred: no value for $key")
            } else {
                completionHandler(value)
            }
        }
    }
}
