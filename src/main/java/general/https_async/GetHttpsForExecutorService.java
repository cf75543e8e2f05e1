package general.https_async;

import general.PrintLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Blocking HTTPS GET for code that already runs on an executor thread (the caller ID version and
 * white list downloads). GetString() returns the body, or null when the request fails or the
 * server does not answer 200.
 */
public class GetHttpsForExecutorService {
    private final String urlString;

    public GetHttpsForExecutorService(String urlString) {
        this.urlString = urlString;
    }

    public String GetString() {
        HttpsURLConnection urlConnection = null;
        try {
            urlConnection = (HttpsURLConnection) new URL(urlString).openConnection();
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            urlConnection.setRequestMethod("GET");
            if (urlConnection.getResponseCode() != 200) {
                return null;
            }
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line).append('\n');
                }
                return stringBuilder.toString();
            }
        } catch (Exception e) {
            PrintLog.e("GetHttpsForExecutorService", e.toString());
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
