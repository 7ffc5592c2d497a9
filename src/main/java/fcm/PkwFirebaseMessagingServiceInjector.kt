package fcm

import app.prefs.SecuredPrefManager
import app.repo.PkwRepository
import de.evvono.fcm.PkwFirebaseMessagingService

/**
 * Sets the injected members of PkwFirebaseMessagingService, one field per method; AppComponentImpl calls it.
 */
object PkwFirebaseMessagingServiceInjector {
    @JvmStatic
    fun injectSecuredPrefManager(instance: PkwFirebaseMessagingService, pkwSecuredPrefManager: SecuredPrefManager) {
        instance.pkwSecuredPrefManager = pkwSecuredPrefManager
    }

    @JvmStatic
    fun injectPkwRepository(instance: PkwFirebaseMessagingService, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }
}
