/*
 * Receipt verification payload; toJson builds the body that AntiCheatService posts, with storeType
 * sent as given.
 */
package receipt

import org.json.JSONObject

class ReceiptVerifyRequest(val receiptData: String, val signature: String, val productId: String, val storeType: Int) {
    fun toJson(): JSONObject = JSONObject()
        .put("receiptData", receiptData)
        .put("signature", signature)
        .put("productId", productId)
        .put("storeType", storeType)
}
