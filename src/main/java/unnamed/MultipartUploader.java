/*
 * Fetches a URL's body in two calls. openConnection builds the connection with 15-second connect
 * and read timeouts and stores it in a field. readResponse then sends the request, joins the lines
 * and disconnects. The stored connection is the only state, so the calls must come in that order,
 * and a failed open leaves null, which becomes a null result.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a GET request and reads its reply. An error reply's body is returned too, so callers can
 * read its cod; null means nothing came.
 */
public class MultipartUploader {

    private HttpURLConnection connection;

    public MultipartUploader(Context context) {
    }

    public void openConnection(String url) {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
        } catch (Exception e) {
            Log.e("MultipartUploader", e.toString());
            connection = null;
        }
    }

    public String readResponse() {
        if (connection == null) {
            return null;
        }
        try {
            // A status of 400 or more reads the error stream, which can be null when the server
            // sent no body.
            InputStream stream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (stream == null) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            // readLine drops line breaks, so a body of several lines comes back joined into one.
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
            return body.toString();
        } catch (Exception e) {
            Log.e("MultipartUploader", e.toString());
            return null;
        } finally {
            connection.disconnect();
        }
    }
}
