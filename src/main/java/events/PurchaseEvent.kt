/*
 * Purchase event that adds the purchase type and item name; a null item name leaves that key out.
 */
package events

class PurchaseEvent(code: String, id: Long, sessionId: Long?, val purchaseType: Int, val itemName: String?) : Event(code, id, sessionId) {
    override fun toJson() = super.toJson().put("purchaseType", purchaseType).put("itemName", itemName)
}
