/*
 * Checks user-property writes before they reach the store. Bad input is logged and rejected with
 * false, null or a filtered list, and nothing is thrown.
 */
package com.eltenix.analytics.internal.validator

import com.eltenix.analytics.internal.logger.Logger
import people.PeopleParameterType
import values.PeopleValue

object PeopleValidatorRules {
    /**
     * A validated key and value, ready for the store.
     */
    class Result(val key: String, val peopleParameter: PeopleValue)

    fun validateReservedValueType(type: PeopleParameterType, value: PeopleValue): Boolean {
        /**
         * isInstance on the KClass decides: Age given a DoubleValue fails and logs, while Age
         * given a LongValue passes.
         */
        if (type.valueType.isInstance(value)) return true
        Logger.error("The value of ${type.keyName} must be a ${type.valueType.simpleName}")
        return false
    }

    fun validateSet(methodName: String, key: String, value: PeopleValue): Result? {
        if (key.isBlank()) {
            Logger.error("In the $methodName method an error has occurred: the key is blank")
            return null
        }
        // Only the increment method needs a numeric value; set accepts any value type.
        if (methodName == "increment" && value.number == null) {
            Logger.error("In the $methodName method an error has occurred: the value of $key is not a number")
            return null
        }
        return Result(key, value)
    }

    fun validateUnset(methodName: String, keys: List<String>): List<String> {
        // Blank keys are dropped instead of rejecting the whole call: ["a", " "] yields ["a"] and
        // logs one error.
        val valid = keys.filter { it.isNotBlank() }
        if (valid.size < keys.size) {
            Logger.error("In the $methodName method an error has occurred: blank keys are dropped")
        }
        return valid
    }
}
