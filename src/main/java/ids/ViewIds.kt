package ids

import de.evvono.R

/**
 * Ids of the views that the login host and its screens look up in code.
 */
object ViewIds {

    /** LoginActivity's progress bar. */
    val progress = R.id.progress

    /** The same progress bar, as the login screens reach it through their activity. */
    val progressBar = R.id.progress

    /** LoginActivity's fragment container. */
    val contentPlace = R.id.content_place

    /** The e-mail input of the password-forgotten screen. */
    val emailInput = R.id.edittext_email

    /** The user name shown on the profile details screen. */
    val displayName = R.id.tv_email_info
}
