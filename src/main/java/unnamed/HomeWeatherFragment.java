/*
 * Shows the current weather for the coordinates in MainActivity and mirrors it in an ongoing
 * notification. onCreateView creates the HTTP helper and calls initViews, which binds the views
 * and, when a connection exists, starts CurrentWeatherTask. That task downloads and parses the
 * JSON, caches the raw text in preferences for WeatherDetailsFragment and stores the three
 * temperature strings in fields. It then starts TimezoneTask and fills the views and the
 * notification from those fields. TimezoneTask asks the Google Time Zone API for the zone of the
 * reported coordinates and saves its ID under the preference key the date line reads. The static
 * isMetric flag picks Celsius or Fahrenheit here and in ForecastBarChartFragment.
 */
package unnamed;

import com.google.gson.Gson;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import zone.weather.R;
import zone.weather.ui.activityes.MainActivity;
import zone.weather.wegets.CustomTextView;

public class HomeWeatherFragment extends WaitFragment {

    /**
     * Defaults to false, so readings show in Fahrenheit until something sets it.
     */
    public static boolean isMetric = false;
    NotificationCompat.Builder notificationBuilder;
    ImageView weatherIcon;
    CustomTextView temperatureView,dateView,weatherTypeView,minMaxView;
    Context context;
    Boolean connected = false;
    /**
     * Raw temperature strings from the last successful response, "0" until then;
     * updateTemperatureViews and showNotification both convert them, so they must be set before
     * either runs.
     */
    String temperature = "0";
    String maxTemp = "0";
    String minTemp = "0";

    private MultipartUploader httpHelper;
    NetworkChecker networkChecker;

    /**
     * Reads the whole response body into one string, or returns an empty string if connecting or
     * reading throws, since that exception is only logged. The declared IOException can come only
     * from closing the stream in the finally block.
     */
    private String fetchUrl(String urlString) throws IOException {

        String response = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader brd = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sbf = new StringBuffer();
            String line = "";
            // readLine drops line terminators, so a multi-line body comes back joined on one line;
            // JSON parsing is unaffected.
            while ((line = brd.readLine()) != null) {
                sbf.append(line);
            }
            response = sbf.toString();
            brd.close();

        } catch (Exception e) {
            Log.e("Exception while", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return response;
    }

    class TimezoneTask extends AsyncTask {


        private TimezoneTask() {

        }

        /**
         * Expects three values in this order: latitude, longitude and a timestamp in seconds, as
         * passed from showCurrentWeather.
         */
        protected String fetchTimezone(String... urls) {
            String timezone = "";
            String url1 = "https://maps.googleapis.com/maps/api/timezone/json?location=" + urls[0].toString() + "," + urls[1].toString() + "&timestamp=" + urls[2].toString() + "&key=YOUR_GOOGLE_API_KEY";
            // the API key is left out of the log
            Log.e("TAG", "doInBackground: " + url1.substring(0, url1.indexOf("&key=")));
            try {


                timezone = fetchUrl(url1);


            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            // Empty when the request failed, which saveTimezone then rejects.
            return timezone;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchTimezone((String[]) params);
        }

        @Override
        protected void onPostExecute(Object json) {
            saveTimezone((String) json);
        }

        protected void saveTimezone(String json) {
            super.onPostExecute(json);
            Log.e("TAG", "doInBackground: " + json);
            try {
                JSONObject jObject = null;

                // An empty or malformed body throws JSONException here, so nothing is saved and
                // any earlier ID stays in place.
                jObject = new JSONObject(json);

                // Statuses other than ZERO_RESULTS are saved only if they carry timeZoneId;
                // otherwise getString throws and the catch skips the save.
                if (!jObject.getString("status").equalsIgnoreCase("ZERO_RESULTS")) {
                    // This key must match the one read when the date is formatted.
                    PrefsUtil.saveString(context, "timezooneid", jObject.getString("timeZoneId"));
                    Log.e("TAG", "onPostExecute:timeZoneId " + jObject.getString("timeZoneId"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    class CurrentWeatherTask extends AsyncTask {

        @Override
        protected void onPreExecute() {

            showWait(12);
        }

        private CurrentWeatherTask() {

        }

        /**
         * The response is read in full through the MultipartUploader created in onCreateView.
         */
        protected String fetchCurrentWeather(String... urls) {
            httpHelper.openConnection("http://api.openweathermap.org/data/2.5/weather?lat=" + MainActivity.latitude + "&lon=" + MainActivity.longitude + "&cnt=10&appid=YOUR_OPENWEATHERMAP_APP_ID");

            return httpHelper.readResponse();

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCurrentWeather((String[]) params);
        }

        @Override
        protected void onPostExecute(Object json) {
            showCurrentWeather((String) json);
        }

        protected void showCurrentWeather(String json) {
            Log.e("TAG", "onPostExecute: " + json);
            try {
                Gson parser = new Gson();

                CurrentWeather currentWeather = parser.fromJson(new String(json), CurrentWeather.class);

                if (currentWeather.getCod().equalsIgnoreCase("200")) {

                    // The raw JSON is stored for WeatherDetailsFragment, which reads it back under
                    // the same key.
                    PrefsUtil.saveString(getActivity(), "cureent_weather_json", json);
                    temperature = currentWeather.getMain().getTemp();
                    maxTemp = currentWeather.getMain().getTempMax();
                    minTemp = currentWeather.getMain().getTempMin();

                    // The timezone lookup uses the coordinates and dt that the server reported,
                    // not the ones sent in the request.
                    new TimezoneTask().execute(new String[]{currentWeather.getCoord().getLat(), currentWeather.getCoord().getLon(), currentWeather.getDt()});

                    // The views are updated from the fields just assigned, so this call must
                    // follow those three assignments.
                    updateTemperatureViews();
                    loadWeatherIcon(context, currentWeather.getWeather().get(0).getIcon(), weatherIcon);


                    // Notifications are on unless the isNotification preference has been stored as
                    // false.
                    if (PrefsUtil.getBoolean(getActivity(), "isNotification", true)) {


                        showNotification(getActivity(), currentWeather);
                    }
                    weatherTypeView.setText(WeatherIconUtil.capitalizeWords(currentWeather.getWeather().get(0).getDescription()));
                    MainActivity.cityName = currentWeather.getName();
                    MainActivity.titleView.setText(getString(R.string.app_name) + "\n" + currentWeather.getName());

                    // dt is in Unix seconds; multiplying by 1000 gives milliseconds, e.g.
                    // 1500000000 becomes 1500000000000.
                    long timestamp = Long.parseLong(currentWeather.getDt());

                    // The TimezoneTask started above runs in the background, so this reads the
                    // zone ID saved by an earlier run, if there was one.
                    dateView.setText(DateFormatter.formatDate(timestamp * 1000L, "dd MMM, yyyy", PrefsUtil.getString(context, "timezooneid")));

                    Log.e("TAG", "onPostExecute:====" + currentWeather.getWeather().get(0).getIcon());


                } else {

                    Toast.makeText(context, " >> " + currentWeather.getCod(), Toast.LENGTH_SHORT).show();


                }
                // hideWait is reached on both branches and in the catch, so the wait indicator is
                // closed however the response is handled.
                hideWait();
            } catch (Exception e) {
                hideWait();
                e.printStackTrace();
            }


        }
    }

    /**
     * intValue drops the fraction of the converted value, so 21.9 shows as 21; the label puts Max
     * before Min.
     */
    private void updateTemperatureViews() {
        if (isMetric) {
            temperatureView.setText(TemperatureConverter.kelvinToCelsius(temperature).intValue() + "°C");
            minMaxView.setText(TemperatureConverter.kelvinToCelsius(maxTemp).intValue() + "Max   " + TemperatureConverter.kelvinToCelsius(minTemp).intValue() + "Min");
        } else {
            temperatureView.setText(TemperatureConverter.kelvinToFahrenheit(temperature).intValue() + "°F");
            minMaxView.setText(TemperatureConverter.kelvinToFahrenheit(maxTemp).intValue() + "Max   " + TemperatureConverter.kelvinToFahrenheit(minTemp).intValue() + "Min");
        }

    }

    /**
     * Looks up a drawable named "lg_" plus the icon code, so code 04n resolves to lg_04n;
     * getIdentifier returns 0 when no such drawable exists, and bg_01d is used instead.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void loadWeatherIcon(Context context, String code, ImageView dest) {
        int resourceId = context.getResources().getIdentifier("lg_" + code, "drawable", context.getPackageName());
        if (resourceId == 0) {
            dest.setBackgroundResource(R.drawable.bg_01d);
        } else {
            dest.setBackground(context.getResources().getDrawable(resourceId));
        }
    }

    private void initViews(View view) {
        weatherTypeView=(CustomTextView)view.findViewById(R.id.tv_weather_type);
        dateView=(CustomTextView)view.findViewById(R.id.tv_date);
        temperatureView = (CustomTextView) view.findViewById(R.id.current_temperature);
        minMaxView = (CustomTextView) view.findViewById(R.id.tv_maxmin);
        weatherIcon = (ImageView) view.findViewById(R.id.iv_weathericon);
        // Connectivity is checked each time the view is created; when offline, the views keep
        // their layout values.
        networkChecker = new NetworkChecker(getActivity());
        connected = networkChecker.isConnected();
        if (connected) {
            new CurrentWeatherTask().execute(new String[0]);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }




    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();
        // The helper must exist before initViews, because the task that initViews starts uses
        // httpHelper.
        httpHelper = new MultipartUploader(getActivity());

        // This call makes the framework call onCreateOptionsMenu and onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
        initViews(view);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }


    /**
     * Same lookup as loadWeatherIcon, but it returns the id, which is 0 when the drawable is
     * missing, with no fallback.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int getIconResourceId(Context context, String code) {
        int resourceId = context.getResources().getIdentifier("lg_" + code, "drawable", context.getPackageName());

        return resourceId;
    }

    /**
     * Posts notification id 1111, so each call replaces the one before. Below Honeycomb it builds
     * a plain ongoing notification whose tap rebuilds MainActivity's parent stack. Otherwise it
     * fills a custom layout with the icon, temperatures, city and description, building the
     * temperature text from the fields set in showCurrentWeather. If the weather list is empty,
     * get(0) throws IndexOutOfBoundsException and the catch skips the notification.
     */
    public void showNotification(Context context, CurrentWeather currentWeather) {


        RemoteViews contentView;
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

                notificationBuilder = new NotificationCompat.Builder(
                        context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(WeatherIconUtil.capitalizeWords(currentWeather.getName()))
                        .setContentText(WeatherIconUtil.capitalizeWords(currentWeather.getWeather().get(0).getDescription())).setOngoing(true);

                Intent resultIntent = new Intent(context, MainActivity.class);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

                stackBuilder.addParentStack(MainActivity.class);

                stackBuilder.addNextIntent(resultIntent);

                notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(1111, notificationBuilder.build());


            } else {
           NotificationManager notificationManager;


            contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int resID = getIconResourceId(getActivity(), currentWeather.getWeather().get(0).getIcon());

            contentView.setImageViewResource(R.id.iv_weathericon, resID);


            Intent intent = new Intent(context, MainActivity.class);
                // Tapping opens MainActivity in a fresh task and clears any activities already in
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0,
                        intent, 0);
                String temp, tempMinMax;

                if (isMetric) {
                    temp = TemperatureConverter.kelvinToCelsius(temperature).intValue() + "°C";
                    tempMinMax = TemperatureConverter.kelvinToCelsius(maxTemp).intValue() + "Max   " + TemperatureConverter.kelvinToCelsius(minTemp).intValue() + "Min";

                } else {
                    temp = TemperatureConverter.kelvinToFahrenheit(temperature).intValue() + "°F";
                    tempMinMax = TemperatureConverter.kelvinToFahrenheit(maxTemp).intValue() + "Max   " + TemperatureConverter.kelvinToFahrenheit(minTemp).intValue() + "Min";

                }
                Notification notification = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(WeatherIconUtil.capitalizeWords(currentWeather.getName()))
                        .setContentText(temp + " " + tempMinMax)
                        .setPriority(Notification.PRIORITY_MAX).setContentIntent(pendingNotificationIntent)
                        .build();
                // The built notification's view is replaced by the custom layout, so the texts
                // must be set on contentView afterwards, as the next lines do.
                notification.contentView = contentView;
                notification.contentView.setTextViewText(R.id.tv_weather, temp);
                notification.contentView.setTextViewText(R.id.tv_weatherminmax, tempMinMax);
                notification.contentView.setTextViewText(R.id.tv_city_name, currentWeather.getName());
                notification.contentView.setTextViewText(R.id.tv_weather_type, WeatherIconUtil.capitalizeWords(currentWeather.getWeather().get(0).getDescription()));
                // The ongoing flag stops the user from swiping the notification away.
                notification.flags |= Notification.FLAG_ONGOING_EVENT;

                notificationManager.notify(1111, notification);
            }
        } catch (IndexOutOfBoundsException ignored) {
        }

    }

}
