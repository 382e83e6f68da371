/*
 * Posts the receipt to the verify path and maps the answer's status code onto DTDReceiptStatus.
 */
package receipt

import com.eltenix.analytics.external.anticheat.DTDReceiptStatus
import com.eltenix.analytics.external.anticheat.DTDVerifyResponse
import com.eltenix.analytics.internal.network.postJson
import org.json.JSONObject

/**
 * Asks the analytics server whether a receipt is valid.
 */
class AntiCheatService(private val serverUrl: String) {
    fun receiveReceiptStatus(request: ReceiptVerifyRequest): DTDVerifyResponse {
        val answer = postJson("$serverUrl/verify", request.toJson().toString())
            ?: return DTDVerifyResponse(DTDReceiptStatus.ReceiptServerError, null)
        // A missing status gives -1, which matches no status and falls back to ReceiptServerError;
        // a body that is not JSON throws JSONException out of this method.
        val code = JSONObject(answer).optInt("status", -1)
        val status = DTDReceiptStatus.values().firstOrNull { it.value == code } ?: DTDReceiptStatus.ReceiptServerError
        return DTDVerifyResponse(status, answer)
    }
}
