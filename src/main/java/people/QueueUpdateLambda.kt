/*
 * Queued task that validates and stores one property write. Reserved keys are matched ignoring
 * case, type-checked and renamed to their canonical form before the generic key check and the
 * exclusion check. Failed checks end the task after logging, and excluded keys are skipped without
 * a log.
 */
package people

import com.eltenix.analytics.internal.validator.PeopleValidatorRules
import com.eltenix.analytics.internal.validator.Validator
import values.PeopleValue

class QueueUpdateLambda(private val methodName: String, private val key: String, private val value: PeopleValue, private val peopleService: PeopleService) : () -> kotlin.Unit {
    override fun invoke() {
        if (PeopleService.checkInitialized(peopleService, methodName)) {
            val type = PeopleParameterType.values().firstOrNull { it.keyName.equals(key, ignoreCase = true) }
            if (type != null && !PeopleValidatorRules.validateReservedValueType(type, value)) return
            // "EMAIL" becomes "email", so reserved keys written with any casing land on one entry.
            val validKey = type?.keyName ?: key
            val parameter = PeopleValidatorRules.validateSet(methodName, validKey, value)
            if (parameter != null && !Validator.isExcluded("pe", validKey)) {
                peopleService.service?.set(parameter.key, parameter.peopleParameter)
            }
        }
    }
}
