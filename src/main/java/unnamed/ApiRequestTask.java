/*
 * Posts one name as a URL-encoded form to AdManager.gcmInsertUrl on a background thread, then
 * reads the reply body and parses it into a JSONObject. AsyncTask drives the flow: doInBackground
 * casts the raw parameters to a String array and passes them to fetchJson, and onPostExecute
 * forwards the null result to deliverResult on the main thread. The task's outputs are the
 * statusCode, stream and json fields, not its return value.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ApiRequestTask extends AsyncTask {

    Context context;

    JSONObject json;

    InputStream stream;
    int statusCode;

    public ApiRequestTask(Context activity) {
        this.context = activity;
    }

    /*
     * Posts the given name to the server and parses the reply as JSON.
     */
    protected Void fetchJson(String... data) {

        // Only the first argument is used; an empty argument array throws here, outside both try
        // blocks.
        String name = data[0];

        Log.i("Name", name);

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(AdManager.gcmInsertUrl);
        HttpResponse response;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("name", name));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);
            // The status code is stored but not checked, so the body of an error reply is still
            // read and parsed below.
            statusCode = response.getStatusLine().getStatusCode();
        }
        catch(Exception e){

            Log.e("Fail 1", e.toString());

            // On any request failure the task ends early, with json left null.
            return null;
        }

        try{
            stream = response.getEntity().getContent();

            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "iso-8859-1"), 8);

            StringBuilder sb = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                System.out.println(sb);
            }

            stream.close();

            // A body that is not a JSON object makes the constructor throw a JSONException, which
            // is logged below.
            json = new JSONObject(sb.toString());
        }
        catch(Exception e) {
            Log.e("Fail 2", e.toString());
            return null;
        }
        finally {
            // Closes the connection, and with it the stream when reading stopped midway.
            httpclient.getConnectionManager().shutdown();
        }

        // The result is always null; callers read the fields instead.
        return null;
    }

    protected void deliverResult(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast succeeds only when execute was given an array whose run-time type is String[],
        // such as execute(new String[]{name}).
        return fetchJson((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is always null, and deliverResult only calls the base onPostExecute.
        deliverResult((Void) result);
    }

}
