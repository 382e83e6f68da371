/*
 * Runs a queued receipt verification and always answers through the callback. It sends an
 * internal-error response when the anti-cheat service is missing, or otherwise the status the
 * service returns for the built request.
 */
package receipt

import com.eltenix.analytics.external.anticheat.DTDReceiptStatus
import com.eltenix.analytics.external.anticheat.DTDVerifyResponse
import com.eltenix.analytics.internal.logger.Logger

class VerifyPaymentLambda(private val antiCheatModule: AntiCheatModule, val callback: (response: DTDVerifyResponse) -> Unit, private val receiptData:String, private val signature:String, private val productId:String) : () -> kotlin.Unit {
    override fun invoke() {
        val service = antiCheatModule.antiCheatService
        if (service == null) {
            Logger.error("In the verifyPayment method an error has occurred: The SDK is not initialized yet!", null)
            callback.invoke(DTDVerifyResponse(DTDReceiptStatus.ReceiptInternalError, null))
        } else {
            val request = ReceiptVerifyRequest(receiptData, signature, productId, 1)
            // The callback is called directly from invoke once receiveReceiptStatus returns.
            callback.invoke(service.receiveReceiptStatus(request))
        }
    }
}
