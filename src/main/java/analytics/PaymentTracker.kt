/*
 * Records payment analytics events. Each track method reads the current session from the activity
 * service and builds an event tagged with a short code. It then stores the event through the
 * events service and notifies the core analytics proxy. The session id is attached only while the
 * session is valid.
 */
package analytics

import android.content.Context
import com.eltenix.analytics.internal.core.Core
import com.eltenix.analytics.internal.core.ServicesFactory
import com.eltenix.analytics.internal.services.IActivityService
import com.eltenix.analytics.internal.services.IEventsService
import events.PaymentRequestEvent
import events.PurchaseEvent
import events.PurchaseTokenEvent

class PaymentTracker(servicesFactory: ServicesFactory, context: Context) : PaymentTrackerApi {
    /**
     * Both services are read from the factory once at construction, so every call uses the same
     * instances.
     */
    private val eventsService: IEventsService = servicesFactory.eventsService
    private val activityService: IActivityService = servicesFactory.activityService


    override fun trackPaymentRequest(id: Long, paymentType: Int) {
        val sessionId = activityService.sessionId
        // An invalid session sends null in place of the id read above.
        val event = PaymentRequestEvent("pr", id, if (!activityService.isValidSession) null else sessionId, paymentType)
        eventsService.addEvent(event)
        Core.analyticsProxy.onEventAdded()
    }

    override fun trackPurchase(id: Long, purchaseType: Int, itemName: String?) {
        val sessionId = activityService.sessionId
        val event = PurchaseEvent("po",id, if (!activityService.isValidSession) null else sessionId, purchaseType, itemName)
        eventsService.addEvent(event)
        Core.analyticsProxy.onEventAdded()
    }

    override fun trackPurchaseToken(token: String, success: Boolean) {
        val sessionId = activityService.sessionId
        // Unlike the other two methods, the event id here is the current time in milliseconds, not
        // a value the caller supplies.
        val event = PurchaseTokenEvent(
            "pt", System.currentTimeMillis(),
            if (!activityService.isValidSession) null else sessionId, token, success
        )
        eventsService.addEvent(event)
        Core.analyticsProxy.onEventAdded()
    }
}
