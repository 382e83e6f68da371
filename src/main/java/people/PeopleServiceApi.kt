/*
 * Store operations for user properties: set, numeric increment, removal of several keys, and
 * lookup.
 */
package people

import values.PeopleValue

interface PeopleServiceApi {
    fun set(key: String, value: PeopleValue)
    fun increment(key: String, value: PeopleValue)
    fun unset(keys: List<String>)
    fun get(key: String): PeopleValue?
}
