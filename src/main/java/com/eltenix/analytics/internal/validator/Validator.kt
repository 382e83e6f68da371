/*
 * Holds the configured exclusions; isExcluded is false for an unknown event code or key.
 */
package com.eltenix.analytics.internal.validator

object Validator {
    /**
     * The keys that configuration excludes, per event code; none by default.
     */
    var excludedKeys: Map<String, Set<String>> = emptyMap()

    fun isExcluded(eventCode: String, key: String): Boolean = excludedKeys[eventCode]?.contains(key) == true
}
