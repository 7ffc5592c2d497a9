package presenter

import analytics.GoogleAnalyticsHelper
import app.presenter.BasePresenter
import app.util.ConnectivityChecker

/**
 * Sets the injected members of BasePresenter, one field per method; AppComponentImpl calls it.
 */
object BasePresenterInjector {
    @JvmStatic
    fun injectAppHelper(instance: BasePresenter<*>, connectivityManager: ConnectivityChecker) {
        instance.connectivityManager = connectivityManager
    }

    @JvmStatic
    fun injectGoogleAnalyticsHelper(instance: BasePresenter<*>, googleAnalyticsHelper: GoogleAnalyticsHelper) {
        instance.googleAnalyticsHelper = googleAnalyticsHelper
    }
}
