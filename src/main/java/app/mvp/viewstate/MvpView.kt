package app.mvp.viewstate

import app.mvp.base.BaseView
import de.evvono.models.ScrollPosition

/**
 * Base screen contract: what every view state forwards.
 */
interface MvpView : BaseView {

    fun showProgress()

    fun hideProgress()

    fun showError(error: Any)

    fun scrollTo(position: ScrollPosition)

    fun scrollToTop()
}
