/*
 * Fetches an image off the main thread and shows it. doInBackground downloads the URL with an
 * OkHttp client configured through SslSocketHelper and decodes the body. onPostExecute then runs
 * on the main thread, reveals the ImageView, sets the bitmap and writes it as PNG into the app
 * cache under the URL's last path segment, the name CallReceiver checks before it starts this
 * task. fileName is set in doInBackground and read in onPostExecute, so it carries the cache name
 * from the download to the save.
 */
package general.callerID;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import general.PrintLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import network.SslSocketHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadImagesTask extends AsyncTask<String, Void, Bitmap> {
    ImageView imageView;
    String fileName;
    Context context;

    public DownloadImagesTask(Context context, ImageView imageView) {
        this.imageView = imageView;
        this.context=context;
    }

    private String substringAfterLast(String str, String separator) {
        if (!str.contains(separator)) {
            return str;
        } else {
            int index = str.lastIndexOf(separator);
            return str.substring(index + separator.length());
        }
    }

    /**
     * Returns the written file, or null after logging when the file cannot be opened or written;
     * PNG is lossless, so the quality value 100 has no effect.
     */
    private File saveBitmapToCache(Bitmap bitmap, String fileName) {
        File mypath = new File(context.getCacheDir(), fileName);
        try (OutputStream fos = new FileOutputStream(mypath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            Log.d("DownloadImagesTask", "saveBitmapToCache path:"+mypath.getAbsolutePath());
            return mypath;
        } catch (FileNotFoundException e) {
            Log.d("DownloadImagesTask", e.getMessage());
        } catch (IOException e) {
            Log.d("DownloadImagesTask", e.getMessage());
        }
        return null;
    }

    @Override
    protected Bitmap doInBackground(String ... urls) {
        // Only the first URL is used; any further ones are ignored.
        String urlOfImage = urls[0];
        fileName =substringAfterLast(urlOfImage, "/");
        PrintLog.e("DownloadImagesTask", "Filename:"+fileName);

        SslSocketHelper.initialize();

        OkHttpClient client;
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder = SslSocketHelper.configureBuilder(builder);
            client = builder.build();

            Request request = new Request.Builder()
                    .url(urlOfImage)
                    .build();

            try (Response response = client.newCall(request).execute()) {
                return BitmapFactory.decodeStream(response.body().byteStream());
            }
        }catch(IOException e) {
            // A network or I/O failure returns null, which onPostExecute only logs, so the icon
            // stays hidden.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if(result!=null) {
            PrintLog.e("DownloadImagesTask", "onPostExecute exist");
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(result);
            saveBitmapToCache(result, fileName);
        }else {
            PrintLog.e("DownloadImagesTask", "onPostExecute null");
        }
    }
}
