/*
 * Loads a whole asset file into a String using the platform default charset, and returns null when
 * opening or reading it throws an IOException.
 */
package app.prefs

import android.content.Context
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class AssetReader {

    companion object AssetLoader {

        fun read(context: Context, fileName: String) : String? {
            var text : String? = null
            try {
                val `is`: InputStream = context.getAssets().open(fileName)
                val size: Int = `is`.available()
                val buffer = ByteArray(size)
                `is`.read(buffer)
                `is`.close()
                text = String(buffer, Charset.defaultCharset())
            }
            catch (e : IOException) {
                e.printStackTrace()
            }
            // Stays null whenever an IOException was caught, for example when the asset name does
            // not exist.
            return text
        }

    }

}
