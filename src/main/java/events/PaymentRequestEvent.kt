/*
 * Payment request event whose JSON adds the payment type to the base fields.
 */
package events

class PaymentRequestEvent(code: String, id: Long, sessionId: Long?, val paymentType: Int) : Event(code, id, sessionId) {
    override fun toJson() = super.toJson().put("paymentType", paymentType)
}
