/*
 * Checks the analytics core end to end under Robolectric, with a fresh loopback AnalyticsServer
 * per test and Core initialized against it beforehand. Payment events are tracked once inside an
 * activity session and once outside it, then read back from the server's batches. Receipt checks
 * take whatever status the server answers, and modules not taken from an initialized Core are
 * refused with a log line. User properties are set, incremented, read, unset and filtered by the
 * validator; because this work goes through QueueManager, tests that inspect the store or the log
 * first wait with flushQueue.
 */
package analytics

import android.app.Activity
import com.eltenix.analytics.external.anticheat.DTDReceiptStatus
import com.eltenix.analytics.internal.core.Core
import com.eltenix.analytics.internal.queue.QueueManager
import com.eltenix.analytics.internal.validator.Validator
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import people.PeopleService
import receipt.AntiCheatModule
import server.AnalyticsServer
import values.PeopleValue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    /**
     * JUnit builds a new test instance for each method, so every test gets its own server, port
     * and batches queue, and batches left by one test never reach another.
     */
    private val server = AnalyticsServer()

    @Before
    fun initialize() = Core.initialize(RuntimeEnvironment.getApplication(), server.url)

    @After
    fun stopServer() = server.stop()

    /**
     * Queues a marker on QueueManager and waits up to 5 s for it to run; the tests treat that as
     * all earlier queued work being done. A timeout is not reported, so the asserts that follow
     * simply run.
     */
    private fun flushQueue() {
        val done = CountDownLatch(1)
        QueueManager.runIncoming { done.countDown() }
        done.await(5, TimeUnit.SECONDS)
    }

    /** Tracks once while an activity is started and once after it stopped; returns both events as the server got them. */
    private fun trackedInAndOutOfSession(track: () -> Unit): List<JSONObject> {
        // setup() takes the activity through create, start and resume, so the first call is
        // tracked inside a session, and stop() ends that session before the second call.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        track()
        activity.stop()
        track()
        val events = ArrayList<JSONObject>()
        // One batch may carry one or both events, so batches are read until two events are in
        // hand, kept in arrival order.
        while (events.size < 2) {
            val batch = JSONArray(server.batches.poll(5, TimeUnit.SECONDS))
            for (i in 0 until batch.length()) events.add(batch.getJSONObject(i))
        }
        // The in-session event must have a positive sessionId and the later one none; the callers
        // use element 0, the in-session event.
        assertTrue(events[0].getLong("sessionId") > 0)
        assertFalse(events[1].has("sessionId"))
        return events
    }

    @Test
    fun paymentRequestReachesServer() {
        // Only the fields of the in-session event are checked here; the helper has already checked
        // both session ids.
        val event = trackedInAndOutOfSession { Core.paymentTracker.trackPaymentRequest(7, 2) }[0]
        assertEquals("pr", event.getString("code"))
        assertEquals(7, event.getLong("id"))
        assertEquals(2, event.getInt("paymentType"))
    }

    @Test
    fun purchaseReachesServer() {
        val event = trackedInAndOutOfSession { Core.paymentTracker.trackPurchase(8, 3, "sword") }[0]
        assertEquals("po", event.getString("code"))
        assertEquals(8, event.getLong("id"))
        assertEquals(3, event.getInt("purchaseType"))
        assertEquals("sword", event.getString("itemName"))
    }

    @Test
    fun purchaseTokenReachesServer() {
        val event = trackedInAndOutOfSession { Core.paymentTracker.trackPurchaseToken("token-1", true) }[0]
        assertEquals("pt", event.getString("code"))
        assertEquals("token-1", event.getString("token"))
        assertTrue(event.getBoolean("success"))
    }

    /**
     * Returns the status handed to the callback, or null if none came within 5 s.
     */
    private fun verify(module: AntiCheatModule): DTDReceiptStatus? {
        val statuses = LinkedBlockingQueue<DTDReceiptStatus>()
        module.verifyPayment("receipt", "signature", "product") { statuses.add(it.status) }
        return statuses.poll(5, TimeUnit.SECONDS)
    }

    @Test
    fun receiptGetsServerStatus() {
        // The server answers ReceiptNotValid by default; receiptStatus is volatile, so the
        // server's handler thread sees the new value on the next request.
        assertEquals(DTDReceiptStatus.ReceiptNotValid, verify(Core.antiCheatModule))
        server.receiptStatus = DTDReceiptStatus.ReceiptValid
        assertEquals(DTDReceiptStatus.ReceiptValid, verify(Core.antiCheatModule))
    }

    @Test
    fun callsBeforeInitializeAreRefused() {
        // A module made directly, not taken from the initialized Core, answers
        // ReceiptInternalError.
        assertEquals(DTDReceiptStatus.ReceiptInternalError, verify(AntiCheatModule()))
        // A refused people call shows only as a log line under the ElteNix tag, so the queue is
        // flushed before the log is read.
        PeopleService().set("name", PeopleValue.StringValue("Ann"))
        flushQueue()
        assertTrue(ShadowLog.getLogsForTag("ElteNix").any { it.msg.contains("set method an error has occurred: The SDK is not initialized") })
    }

    @Test
    fun userPropertyIsSetIncrementedUpdatedReadAndUnset() {
        val people = Core.peopleService
        // Worked case: setting 5 and then incrementing by 2 reads back as LongValue(7);
        // incrementing coins, which was never set, leaves DoubleValue(1.5), as checked below.
        people.set("score", PeopleValue.LongValue(5))
        people.increment("score", PeopleValue.LongValue(2))
        people.increment("coins", PeopleValue.DoubleValue(1.5))
        people.queueUpdate("setName", "name", PeopleValue.StringValue("Ann"))
        val values = LinkedBlockingQueue<PeopleValue>()
        people.requestValue("getValue", "score") { values.add(it) }
        // Reading NAME returns the value queued under name, so keys are lowercased on the way in,
        // as propertyRules also shows for EMAIL.
        people.requestValue("getValue", "NAME") { values.add(it) }
        assertEquals(PeopleValue.LongValue(7), values.poll(5, TimeUnit.SECONDS))
        assertEquals(PeopleValue.StringValue("Ann"), values.poll(5, TimeUnit.SECONDS))
        // The blank key in the list does not stop score from being removed; coins is not listed,
        // so it keeps its value.
        people.unset(listOf("score", " "))
        flushQueue()
        // people.service is read directly after the flush, without going through the queue.
        assertNull(people.service!!.get("score"))
        assertEquals(PeopleValue.DoubleValue(1.5), people.service!!.get("coins"))
    }

    @Test
    fun propertyRules() {
        val people = Core.peopleService
        // Keys listed under pe in Validator.excludedKeys are refused; this field is shared across
        // tests, so it is set back to empty right after the flush.
        Validator.excludedKeys = mapOf("pe" to setOf("secret"))
        people.set("EMAIL", PeopleValue.StringValue("ann@example.org"))
        // Each call from here down to the increment is expected to leave nothing stored: a string
        // for age, an excluded key, a blank key and a string increment.
        people.set("age", PeopleValue.StringValue("ten"))
        people.set("secret", PeopleValue.LongValue(1))
        people.set(" ", PeopleValue.LongValue(1))
        people.increment("level", PeopleValue.StringValue("x"))
        flushQueue()
        Validator.excludedKeys = emptyMap()
        val store = people.service!!
        // EMAIL ends up stored under email and not under its own spelling.
        assertEquals(PeopleValue.StringValue("ann@example.org"), store.get("email"))
        assertNull(store.get("EMAIL"))
        assertNull(store.get("age"))
        assertNull(store.get("secret"))
        assertNull(store.get(" "))
        assertNull(store.get("level"))
    }
}
