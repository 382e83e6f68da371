/*
 * Purchase token event that adds the token and whether the purchase succeeded.
 */
package events

class PurchaseTokenEvent(code: String, id: Long, sessionId: Long?, val token: String, val success: Boolean) : Event(code, id, sessionId) {
    override fun toJson() = super.toJson().put("token", token).put("success", success)
}
