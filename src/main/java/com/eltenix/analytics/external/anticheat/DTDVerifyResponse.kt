/*
 * Pairs a receipt status with the server's raw answer, which is null when no answer arrived.
 */
package com.eltenix.analytics.external.anticheat

class DTDVerifyResponse(val status: DTDReceiptStatus, val result: String?)
