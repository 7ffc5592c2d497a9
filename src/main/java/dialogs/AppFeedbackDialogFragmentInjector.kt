package dialogs

import app.prefs.AppRater
import app.repo.PkwRepository
import de.evvono.ui.dialogs.AppFeedbackDialogFragment

/**
 * Sets the injected members of AppFeedbackDialogFragment, one field per method; AppComponentImpl calls it.
 */
object AppFeedbackDialogFragmentInjector {
    @JvmStatic
    fun injectAppRater(instance: AppFeedbackDialogFragment, appRater: AppRater) {
        instance.appRater = appRater
    }

    @JvmStatic
    fun injectPkwRepository(instance: AppFeedbackDialogFragment, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }
}
