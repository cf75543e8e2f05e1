/*
 * Runs the download on a new thread, streams the HTTP body into a cache file, then switches to the
 * UI thread to turn the file into a content Uri and start a viewer intent. Failures in the
 * download half are reported from the background thread and end the run before the viewer step.
 */
package general.Util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.alvonex.cs.ServiceAppMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a PDF the 5G web page asked for into the cache folder "pdf" and opens it in a PDF
 * viewer through the app's FileProvider. The result goes back to the page through
 * ServiceAppMainActivity.postDownloadResult: "0" when the file was opened, "1" with a message
 * when the download failed or no viewer is installed.
 */
public class PdfOpenHelper {

    public static void downloadAndOpenPDF(final ServiceAppMainActivity activity, final String url, final String fileName) {
        // Android forbids network I/O on the main thread, so the whole download runs on its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file;
                try {
                    File folder = new File(activity.getCacheDir(), "pdf");
                    // If the folder cannot be created, opening the output stream throws and the
                    // catch below reports "download fail".
                    folder.mkdirs();
                    // A download with the same name replaces the earlier copy, because
                    // FileOutputStream truncates the file.
                    file = new File(folder, fileName);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Each timeout bounds connecting and each read separately; hitting one throws,
                    // which ends up in the catch as a failure.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // This sends the request; any status other than 200, even another 2xx code, is
                    // reported as a failure.
                    if (connection.getResponseCode() != 200) {
                        activity.postDownloadResult("1", "download fail");
                        return;
                    }
                    // The nested finally blocks close the output, then the input, then the
                    // connection, even when copying throws.
                    try {
                        InputStream input = connection.getInputStream();
                        try {
                            OutputStream output = new FileOutputStream(file);
                            try {
                                byte[] buffer = new byte[8192];
                                int count;
                                // read returns -1 at the end of the stream; only count bytes are
                                // written, because the last chunk is usually short.
                                while ((count = input.read(buffer)) != -1) {
                                    output.write(buffer, 0, count);
                                }
                            } finally {
                                output.close();
                            }
                        } finally {
                            input.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.postDownloadResult("1", "download fail");
                    return;
                }
                // startActivity is called on the UI thread; file is always assigned by the time
                // this step runs.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A content Uri is required here, because a plain file path in the intent
                        // would be refused on newer Android versions.
                        Uri uri = FileProvider.getUriForFile(activity, "com.alvonex.cs.fileprovider", file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/pdf");
                        // This gives the viewer app temporary read access to this one Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            activity.startActivity(intent);
                            activity.postDownloadResult("0", "");
                        } catch (ActivityNotFoundException e) {
                            activity.postDownloadResult("1", "no pdf viewer");
                        }
                    }
                });
            }
        }).start();
    }
}
