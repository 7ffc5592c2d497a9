package dialogs

import app.repo.PkwRepository
import de.evvono.ui.dialogs.ProcureStateDialogFragment

/**
 * Sets the injected members of ProcureStateDialogFragment, one field per method; AppComponentImpl calls it.
 */
object ProcureStateDialogFragmentInjector {
    @JvmStatic
    fun injectPkwRepository(instance: ProcureStateDialogFragment, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }
}
