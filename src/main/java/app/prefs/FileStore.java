/*
 * Persists text and images to files. write and read handle text under the app's internal files
 * directory, and both resolve the path through getFilePath. write runs on its own thread, so a
 * read issued right after it may still see the old content. saveImage streams a URL's response
 * body into a file the caller gives. The saveBitmap pair JPEG-encodes a Bitmap, either into a
 * given file or into a fixed attachment.jpg at the external storage root. Failures are logged and
 * come back as a null return, not as an exception.
 */
package app.prefs;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File helpers: JSON text in app-internal storage, and images saved into a given file or the
 * single attachment image on external storage.
 */
public class FileStore {

    /**
     * Returns at once, and the file is written on a new background thread. FileWriter opens
     * without append, so any existing content is replaced. Errors are only logged, so the caller
     * never learns whether the write succeeded.
     */
    public static void write(final Context context, final String data, final String file_name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileWriter jsonFileWriter = new FileWriter(getFilePath(context, file_name));
                    jsonFileWriter.write(data);
                    jsonFileWriter.flush();
                    jsonFileWriter.close();
                } catch (IOException e) {
                    Log.e("FileIO", e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Reads the whole file synchronously on the calling thread. Returns null if the file is
     * missing or cannot be read.
     */
    public static String read(Context context, String file_name) {
        try {
            FileReader jsonFileReader = new FileReader(getFilePath(context, file_name));
            BufferedReader bufferedReader = new BufferedReader(jsonFileReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so a file holding "{"
                // and "}" on two lines comes back as "{}".
                sb.append(line);
            }
            bufferedReader.close();
            return sb.toString();
        } catch (Exception e) {
            Log.e("FileIO", e.getMessage());
        }

        return null;
    }

    /**
     * read and write both resolve names here, so for a given name they always address the same
     * file under getFilesDir.
     */
    private static String getFilePath(Context context, String file_name) {
        ContextWrapper c = new ContextWrapper(context);
        File file_path = new File(c.getFilesDir(), file_name);
        return file_path.getAbsolutePath(); // returns location of the file.
    }

    public static boolean exists(Context context, String file_name) {
        ContextWrapper c = new ContextWrapper(context);
        File file_path = new File(c.getFilesDir(), file_name);
        return file_path.exists();
    }


    /**
     * Returns casted_image once the whole response body has been copied, or null if deleting,
     * creating, connecting or copying throws.
     */
    public static File saveImage(String img_url, File casted_image, Context context) {
        HttpURLConnection connection = null;
        FileOutputStream fos = null;
        InputStream in = null;
        try {
            // Each call replaces the previous file.
            if (casted_image.exists()) casted_image.delete();
            casted_image.createNewFile();

            fos = new FileOutputStream(casted_image);

            URL url = new URL(img_url);
            connection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(connection.getInputStream());
            byte[] buffer = new byte[1024];
            int size;
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
            // bytes is written as soon as it is read.
            while((size = in.read(buffer)) > 0){
                fos.write(buffer, 0, size);
            }
            fos.close();

            return casted_image;
        } catch (Exception e) {
            Log.e("saveStringToFile", e.getMessage());
        } finally {
            // Runs on success and failure alike, so both streams and the connection are released
            // even when the copy throws; closing fos again after the explicit close in the try has
            // no effect on a FileOutputStream.
            closeQuietly(fos);
            closeQuietly(in);
            if (connection != null) connection.disconnect();
        }
        return null;
    }

    /**
     * The finally block may reach a stream that was never opened, so null is accepted here; close
     * errors are logged and swallowed so the remaining cleanup still runs.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            Log.e("FileIO", String.valueOf(e.getMessage()));
        }
    }

    public static File saveBitmap(Bitmap bitmap) {
        File rootSdDirectory = Environment.getExternalStorageDirectory();
        // Always targets the same attachment.jpg, so each call overwrites the previous attachment.
        return saveBitmap(bitmap, new File(rootSdDirectory, "attachment.jpg"), null);
    }

    public static File saveBitmap(Bitmap bitmap, File casted_image, Context context) {
        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                if (casted_image.exists()) casted_image.delete();
                casted_image.createNewFile();

                fos = new FileOutputStream(casted_image);
                // 100 is the highest JPEG quality. A false result from compress returns null, and
                // the finally block still closes the stream.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) return null;
                return casted_image;
            } catch (Exception e) {
                Log.e("saveBitmapToFile", e.getMessage());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
