package activities

import app.repo.PkwRepository
import de.evvono.ui.activities.SplashScreenActivity

/**
 * Sets the injected members of SplashScreenActivity, one field per method; AppComponentImpl calls it.
 */
object SplashScreenActivityInjector {
    @JvmStatic
    fun injectPkwRepository(instance: SplashScreenActivity, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }
}
