/*
 * Runs the analytics core and the SDK client together in one Robolectric run. Payment events, a
 * receipt check and user property edits go through Core to the in-process server, and a score
 * read-back comes through a callback. After that, a MetricsStorage is filled by direct calls and
 * printed as JSON.
 */
import android.app.Activity
import com.eltenix.analytics.internal.core.Core
import com.eltenix.core.data.metrics.aggregated.events.CustomEvent
import com.eltenix.core.data.metrics.aggregated.events.CustomEventParams
import com.eltenix.core.data.metrics.simple.DeviceInfo
import com.eltenix.core.data.metrics.simple.UserInfo
import com.eltenix.core.logic.MetricsStorage
import com.eltenix.core.logic.SDKClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.AnalyticsServer
import values.PeopleValue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The app's part: starts both parts against the stand-in server, runs each job once and prints what comes back. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val server = AnalyticsServer()
        Core.initialize(app, server.url)
        SDKClient.getInstance().initialize(app)
        // Starting an activity opens a session, so the events below carry a sessionId;
        // AnalyticsTest shows that events tracked after the activity stops have none.
        Robolectric.buildActivity(Activity::class.java).setup()

        Core.paymentTracker.trackPaymentRequest(1, 2)
        Core.paymentTracker.trackPurchase(2, 1, "gem pack")
        Core.paymentTracker.trackPurchaseToken("purchase-token", true)
        // Collects the answers of two callbacks, the receipt check and the score read, which may
        // arrive on other threads; the blocking queue lets this thread wait for them.
        val answers = LinkedBlockingQueue<Any>()
        Core.antiCheatModule.verifyPayment("receipt-data", "signature", "gem_pack") { answers.add("receipt status: ${it.status}") }
        val people = Core.peopleService
        people.set("name", PeopleValue.StringValue("Ann"))
        people.increment("score", PeopleValue.LongValue(10))
        people.increment("score", PeopleValue.LongValue(5))
        people.queueUpdate("setAge", "age", PeopleValue.LongValue(30))
        people.unset(listOf("name"))
        people.requestValue("getValue", "score") { answers.add("score read back: $it") }
        // Waits up to 5 s for each of the two answers; a missing answer prints as null rather than
        // failing the run.
        repeat(2) { println(answers.poll(5, TimeUnit.SECONDS)) }
        // The first batch may take up to 5 s to arrive; after that the loop stops at the first
        // one-second gap, so any batch that comes later is not printed.
        var batch = server.batches.poll(5, TimeUnit.SECONDS)
        while (batch != null) {
            println("events received: $batch")
            batch = server.batches.poll(1, TimeUnit.SECONDS)
        }

        // This storage is filled only by the direct calls below, each given a level number from 1
        // to 3; the print shows the structure toJSON builds from them.
        val storage = MetricsStorage()
        val params = CustomEventParams()
        params.putString("item", "gem pack")
        params.putInteger("count", 3)
        storage.addMetric(1, CustomEvent("shop opened", params))
        storage.addMetric(1, DeviceInfo(app))
        storage.setLevel(2, hashMapOf("gold" to 100), true)
        storage.addEarnedResource(2, 25, "gold")
        storage.setLevel(3, null, true)
        storage.addMetric(3, UserInfo(app))
        println("metrics: ${storage.toJSON().toString(2)}")
        // Stops the loopback server at once, with a delay of 0, closing its listening socket.
        server.stop()
    }
}
