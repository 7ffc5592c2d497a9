package app.prefs

import android.content.Context
import java.io.IOException

/**
 * Rewrites site paths (e.g. the SEO path "/autos/bmw") into the site's search paths. The rewrites
 * come from the optional asset rewrites.yml, one "path: target" pair a line; a path without a
 * rewrite stays as it is.
 */
object UrlBuilder {

    private val rewrites = HashMap<String, String>()

    fun init(context: Context) {
        try {
            context.assets.open("rewrites.yml").bufferedReader().useLines { lines ->
                for (line in lines) {
                    val separator = line.indexOf(": ")
                    if (separator > 0) {
                        rewrites[unquote(line.substring(0, separator))] = unquote(line.substring(separator + 2))
                    }
                }
            }
        } catch (e: IOException) {
            // No rewrites shipped: every path stays as it is.
        }
    }

    fun buildUrl(path: String): String {
        return rewrites[path] ?: path
    }

    private fun unquote(text: String): String {
        return text.trim().removeSurrounding("\"").removeSurrounding("'")
    }
}
