package app.mvp.viewstate

import app.mvp.base.BaseView
import de.evvono.models.ScrollPosition

/**
 * Base screen contract. Presenters call render() after a batch of view updates.
 */
interface MvpView : BaseView {

    fun render()

    fun showProgress()

    fun hideProgress()

    fun showMessage(message: Any)

    fun showErrorMessage(message: Any)

    fun restoreScrollPosition(state: ScrollPosition)
}
