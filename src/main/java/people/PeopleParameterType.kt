/*
 * Reserved keys are matched ignoring case by the people lambdas and rewritten to keyName; a write
 * whose value type differs from valueType is rejected.
 */
package people

import values.PeopleValue
import kotlin.reflect.KClass

/**
 * The reserved property keys and the value type that each takes.
 */
enum class PeopleParameterType(val keyName: String, val valueType: KClass<out PeopleValue>) {
    Name("name", PeopleValue.StringValue::class),
    Email("email", PeopleValue.StringValue::class),
    Phone("phone", PeopleValue.StringValue::class),
    Age("age", PeopleValue.LongValue::class)
}
