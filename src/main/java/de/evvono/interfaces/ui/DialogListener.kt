package de.evvono.interfaces.ui

import app.prefs.DialogAnswer

/**
 * Receives the answer of a picker or message dialog.
 */
interface DialogListener {

    fun onDialogResult(answer: DialogAnswer?)
}
