package theme

import de.evvono.R

/**
 * Ids of the views that the register info page looks up in code.
 */
object ThemeIds {

    /** The progress bar shown while the page loads. */
    val progressBar = R.id.progressBar
}
