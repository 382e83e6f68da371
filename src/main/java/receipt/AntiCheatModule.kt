/*
 * Queues receipt verification on the incoming worker, so a call made after initialize runs after
 * the queued handover of antiCheatService.
 */
package receipt

import com.eltenix.analytics.external.anticheat.DTDVerifyResponse
import com.eltenix.analytics.internal.queue.QueueManager

class AntiCheatModule {
    /**
     * Null until the SDK is initialized.
     */
    var antiCheatService: AntiCheatService? = null

    fun verifyPayment(receiptData: String, signature: String, productId: String, callback: (response: DTDVerifyResponse) -> Unit) {
        QueueManager.runIncoming(VerifyPaymentLambda(this, callback, receiptData, signature, productId))
    }
}
