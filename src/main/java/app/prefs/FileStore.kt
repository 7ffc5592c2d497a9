package app.prefs

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * File helpers: JSON text in the app's private files directory, and images saved for sharing or
 * printing.
 */
object FileStore {

    fun exists(context: Context, fileName: String): Boolean {
        return File(context.filesDir, fileName).exists()
    }

    /**
     * Returns the whole file as text, or null on any failure, including a missing file.
     */
    fun read(context: Context, fileName: String): String? {
        return try {
            File(context.filesDir, fileName).readText()
        } catch (e: IOException) {
            Log.e("FileStore", e.toString())
            null
        }
    }

    /**
     * Replaces the file's content with data. Errors are only logged.
     */
    fun write(context: Context, data: String, fileName: String) {
        try {
            File(context.filesDir, fileName).writeText(data)
        } catch (e: IOException) {
            Log.e("FileStore", e.toString())
        }
    }

    /**
     * Saves the bitmap as attachment.jpg on external storage, replacing the previous one. Returns
     * null for a null bitmap or any failure.
     */
    fun saveBitmap(bitmap: Bitmap?): File? {
        if (bitmap == null) return null
        val file = File(Environment.getExternalStorageDirectory(), "attachment.jpg")
        return if (saveBitmap(bitmap, file, null)) file else null
    }

    /**
     * Writes the bitmap into file as JPEG at the highest quality. Returns false on failure.
     */
    fun saveBitmap(bitmap: Bitmap, file: File, context: Context?): Boolean {
        return try {
            if (file.exists()) file.delete()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            true
        } catch (e: Exception) {
            Log.e("FileStore", e.toString())
            false
        }
    }

    /**
     * Downloads the image at url into file. Blocks while loading, so call it off the main
     * thread. Returns false on failure.
     */
    fun saveImage(url: String, file: File, context: Context?): Boolean {
        var connection: HttpURLConnection? = null
        return try {
            if (file.exists()) file.delete()
            connection = URL(url).openConnection() as HttpURLConnection
            connection.inputStream.use { input ->
                FileOutputStream(file).use { input.copyTo(it) }
            }
            true
        } catch (e: Exception) {
            Log.e("FileStore", e.toString())
            false
        } finally {
            connection?.disconnect()
        }
    }
}
