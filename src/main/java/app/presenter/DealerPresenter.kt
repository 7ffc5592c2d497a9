/*
 * Loads one dealer through the injected repository and passes it to the view, with a progress
 * indicator shown while the request runs. setDealerId must be called before loadDealer, because
 * loadDealer does nothing while the id is zero or negative.
 */
package app.presenter

import app.mvp.viewstate.DealerView
import app.repo.Callback
import app.repo.PkwRepository
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.models.api.Dealer
import javax.inject.Inject

class DealerPresenter : BasePresenter<DealerView>() {
    @Inject
    lateinit var pkwRepository: PkwRepository
    private var dealerId: Long = 0

    init { PkwApplication.pkwGraph.injectDealerPresenter(this)
    }

    fun loadDealer() {
        // The default id of 0 fails this check, so nothing is shown and no request is sent until a
        // positive id is set.
        if (dealerId > 0) {
            view.showProgress()
            val callback = Callback<Dealer>()
            callback.onSuccess {
                view.showDealerInfo(it)
                view.hideProgress()
            }
            callback.onError {
                // If the error has no message, the string resource id is shown instead.
                view.showError(it.message ?: R.string.msg_error_retry)
                view.hideProgress()
            }
            pkwRepository.fetchDealer(dealerId, callback)
        }
    }

    fun setDealerId(id: Long) {
        dealerId = id
    }
}
