/*
 * A set task that hands invocation to a QueueUpdateLambda with the method name "set".
 */
package people

import values.PeopleValue

class SetPropertyLambda(key: String, value: PeopleValue, peopleService: PeopleService) :
    () -> kotlin.Unit by QueueUpdateLambda("set", key, value, peopleService)
