package analytics

import android.app.Activity
import android.content.res.Resources
import com.mixpanel.android.mpmetrics.MixpanelAPI
import de.evvono.R
import de.evvono.models.api.Result
import org.json.JSONObject

/**
 * Sends car and dealer events to Mixpanel. The event name is the text of the string resource the
 * caller names. Nothing is sent before initialise2 has set up the Mixpanel instance.
 */
class MixpanelAnalyticsHelper(private val resources: Resources) {

    private var mixpanel: MixpanelAPI? = null

    fun initialise2(activity: Activity) {
        mixpanel = MixpanelAPI.getInstance(activity, resources.getString(R.string.mixpanel_token))
    }

    fun trackCar(resId: Int, car: Result) {
        val properties = JSONObject()
        properties.put("car_id", car.id)
        properties.put("title", car.name)
        properties.put("price", car.price?.customer)
        properties.put("dealer_id", car.owner?.id)
        mixpanel?.track(resources.getString(resId), properties)
    }

    fun trackByResource(resId: Int, dealerId: Long, carId: Long, price: Double, title: String?, mail: String) {
        val properties = JSONObject()
        properties.put("dealer_id", dealerId)
        properties.put("car_id", carId)
        properties.put("price", price)
        properties.put("title", title)
        properties.put("mail", mail)
        mixpanel?.track(resources.getString(resId), properties)
    }
}
