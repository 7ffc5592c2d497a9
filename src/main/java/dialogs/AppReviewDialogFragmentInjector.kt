package dialogs

import app.prefs.AppRater
import de.evvono.ui.dialogs.AppReviewDialogFragment

/**
 * Sets the injected members of AppReviewDialogFragment, one field per method; AppComponentImpl calls it.
 */
object AppReviewDialogFragmentInjector {
    @JvmStatic
    fun injectAppRater(instance: AppReviewDialogFragment, appRater: AppRater) {
        instance.appRater = appRater
    }
}
