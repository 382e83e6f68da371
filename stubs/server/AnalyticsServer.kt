package server

import com.eltenix.analytics.external.anticheat.DTDReceiptStatus
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue

/**
 * Stand-in for the analytics server, on loopback at a port chosen at start. It keeps the event
 * batches posted to /events and answers /verify with receiptStatus: receipt verification is
 * billing, so it is "not valid" unless a test's own call sets another status.
 */
class AnalyticsServer {
    val batches = LinkedBlockingQueue<String>()
    @Volatile var receiptStatus = DTDReceiptStatus.ReceiptNotValid
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/events") { batches.add(read(it)); answer(it, "{}") }
        server.createContext("/verify") { read(it); answer(it, "{\"status\":${receiptStatus.value}}") }
        server.start()
    }

    private fun read(exchange: HttpExchange) = exchange.requestBody.bufferedReader().use { it.readText() }

    private fun answer(exchange: HttpExchange, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    fun stop() = server.stop(0)
}
