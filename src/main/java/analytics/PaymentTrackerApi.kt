/*
 * Payment tracking calls: payment requests, purchases with an optional item name, and purchase
 * tokens with their outcome.
 */
package analytics

interface PaymentTrackerApi {
    fun trackPaymentRequest(id: Long, paymentType: Int)
    fun trackPurchase(id: Long, purchaseType: Int, itemName: String?)
    fun trackPurchaseToken(token: String, success: Boolean)
}
