/*
 * Runs a queued increment of a people property. The key is matched, ignoring case, against the
 * reserved parameter types, then validated and checked against the exclusion list, and only then
 * passed to the people service.
 */
package people

import com.eltenix.analytics.internal.validator.PeopleValidatorRules
import com.eltenix.analytics.internal.validator.Validator
import values.PeopleValue

class IncrementLambda(private val peopleService: PeopleService, private val key: String, private val value: PeopleValue) : () -> kotlin.Unit {
    override fun invoke() {
        if (PeopleService.checkInitialized(peopleService, "increment")) {
            val type = PeopleParameterType.values().firstOrNull {
                it.keyName.equals(
                    key,
                    ignoreCase = true
                )
            }
            val parameter = run {
                if (type != null) {
                    // For a reserved key, a value of the wrong type cancels the whole increment.
                    if (!PeopleValidatorRules.validateReservedValueType(
                            type,
                            value
                        )
                    ) return@run null
                }
                // Reserved keys are sent in their canonical spelling, and unknown keys pass
                // through unchanged.
                val validKey = type?.keyName?: key
                val validated = PeopleValidatorRules.validateSet("increment", validKey, value)
                // Excluded keys are dropped after validation
                if (Validator.isExcluded("pe", validKey)) null else validated
            }

            // A null parameter means the key was rejected or excluded, and nothing is sent.
            if (parameter != null) {
                peopleService.service?.increment(parameter.key, parameter.peopleParameter)
            }
        }
    }
}
