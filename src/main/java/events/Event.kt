/*
 * Base event; each subclass extends toJson by adding its own fields to the object that super
 * builds. A null sessionId leaves the key out, because JSONObject.put with null removes the key.
 */
package events

import org.json.JSONObject

/**
 * An analytics event: its code, its id and the session it happened in (null outside a session).
 */
abstract class Event(val code: String, val id: Long, val sessionId: Long?) {
    open fun toJson(): JSONObject = JSONObject().put("code", code).put("id", id).put("sessionId", sessionId)
}
