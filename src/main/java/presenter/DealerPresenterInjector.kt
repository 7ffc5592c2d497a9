package presenter

import app.presenter.DealerPresenter
import app.repo.PkwRepository

/**
 * Sets the injected members of DealerPresenter, one field per method; AppComponentImpl calls it.
 */
object DealerPresenterInjector {
    @JvmStatic
    fun injectPkwRepository(instance: DealerPresenter, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }
}
