/*
 * Receipt verification outcomes; AntiCheatService maps the server's numeric status onto them, and
 * an unknown code becomes ReceiptServerError.
 */
package com.eltenix.analytics.external.anticheat

/**
 * The status of a receipt; value is its code in the server's answer.
 */
enum class DTDReceiptStatus(val value: Int) {
    ReceiptValid(0),
    ReceiptNotValid(1),
    ReceiptServerError(2),
    ReceiptInternalError(3)
}
