/*
 * Builds and launches a share chooser for a car listing from a fragment. A coroutine on
 * GlobalScope first writes an image to a fixed file in the activity's external cache through
 * FileStore. It uses the given bitmap, or else the listing's main_image full value, and exposes
 * the file through a FileProvider content URI. Subject and text are built from the car's name and
 * url. The chooser is started on the main dispatcher, and only if the fragment is still added.
 */
package app.prefs

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import de.evvono.R
import de.evvono.models.api.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class ShareUtils {
    companion object {
        fun sendShareIntent(carResult: Result, fragment: Fragment, bitmap: Bitmap?) {
            GlobalScope.launch {
                val image = carResult.main_image?.full
                val carName = carResult.name
                val carUrl = carResult.url
                // Stops before any file work if the fragment is no longer attached to an activity.
                val activity = fragment.activity ?: return@launch

                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                // A file is attached only when the listing has an image value; a supplied bitmap
                // takes priority over that image reference.
                if (!TextUtils.isEmpty(image)) {
                    // Every share reuses this same path in the external cache directory.
                    val file = File(activity.externalCacheDir, "carportal.example share.jpg")
                    if (bitmap != null) {
                        FileStore.saveBitmap(bitmap, file, activity)
                    } else {
                        FileStore.saveImage(image!!, file, activity)
                    }

                    // The authority must match a FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException.
                    val contentUri = FileProvider.getUriForFile(activity, "de.evvono.fileprovider", file)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                }
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Schau dir den " + carName + " auf carportal.example an!")
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hallo!\n\nSchau dir den " + carName + " auf carportal.example an!\n" + carUrl)
                // Lets the receiving app read the content URI without holding a permission of its
                // own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The wildcard type lets the chooser offer targets in both the text-only case and
                // the image case.
                shareIntent.type = "*/*"
                // 2100 is the request code passed back to the fragment's onActivityResult. The image
                // is fetched off the main thread; the chooser is started on it.
                withContext(Dispatchers.Main) {
                    // The coroutine can outlive the fragment, so this check keeps getString and
                    // startActivityForResult from running on a detached fragment.
                    if (!fragment.isAdded) return@withContext
                    fragment.startActivityForResult(Intent.createChooser(shareIntent, fragment.getString(R.string.parking_page_share_dialog_title)), 2100)
                }
            }
        }
    }
}
