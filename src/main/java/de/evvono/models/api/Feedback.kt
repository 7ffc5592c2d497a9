/*
 * Carries a feedback text and app version; platform defaults to android.
 */
package de.evvono.models.api

data class Feedback(
        val app_platform: String = "android",
        var app_version: String? = null,
        var feedback: String? = null
)
