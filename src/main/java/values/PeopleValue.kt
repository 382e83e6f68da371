/*
 * A sealed class, so the validators and the store can handle every kind of value. Only LongValue
 * and DoubleValue expose a number, which increment relies on, and data classes compare by value.
 */
package values

/**
 * The typed value of a user property.
 */
sealed class PeopleValue {
    /**
     * The number held, or null for a value that is not a number.
     */
    open val number: Number? get() = null

    data class StringValue(val value: String) : PeopleValue()
    data class LongValue(val value: Long) : PeopleValue() {
        override val number: Number get() = value
    }
    data class DoubleValue(val value: Double) : PeopleValue() {
        override val number: Number get() = value
    }
    data class BooleanValue(val value: Boolean) : PeopleValue()
}
