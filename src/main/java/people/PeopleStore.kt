/*
 * Keeps the latest value per key in a plain map.
 */
package people

import values.PeopleValue

/**
 * The user's properties. Used from the queue's one worker thread only.
 */
class PeopleStore : PeopleServiceApi {
    private val properties = HashMap<String, PeopleValue>()

    override fun set(key: String, value: PeopleValue) {
        properties[key] = value
    }

    override fun increment(key: String, value: PeopleValue) {
        val old = properties[key]?.number
        // Long plus long stays Long: 5 + 3 gives LongValue(8). Any double makes a DoubleValue: 5 +
        // 0.5 gives 5.5. A missing or non-numeric old value is simply replaced by the given value.
        properties[key] = when {
            old == null -> value
            old is Long && value is PeopleValue.LongValue -> PeopleValue.LongValue(old + value.value)
            else -> PeopleValue.DoubleValue(old.toDouble() + value.number!!.toDouble())
        }
    }

    override fun unset(keys: List<String>) {
        keys.forEach { properties.remove(it) }
    }

    override fun get(key: String): PeopleValue? = properties[key]
}
