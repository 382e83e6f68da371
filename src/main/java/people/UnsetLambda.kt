/*
 * Unsets people properties from the queue. A key that matches a reserved type, ignoring case, is
 * replaced by that type's canonical name, and any other key is kept as given. The whole list is
 * validated before the service call.
 */
package people

import com.eltenix.analytics.internal.validator.PeopleValidatorRules

class UnsetLambda(private val peopleService: PeopleService, private val keys: List<String>): () -> kotlin.Unit {
    override fun invoke() {
        if (PeopleService.checkInitialized(peopleService, "unset")) {
            val keyNames = ArrayList<String>()
            for (key in keys) {
                val type = PeopleParameterType.values().firstOrNull {it.keyName.equals(key, true)}
                if (type == null) {
                    keyNames.add(key)
                } else {
                    keyNames.add(type.keyName)
                }
            }
            val unset = PeopleValidatorRules.validateUnset("unset", keyNames)
            peopleService.service?.unset(unset)
        }
    }
}
