/*
 * Refreshes the home-screen weather widget when the alarm's widget broadcast arrives. updateWidget
 * builds one RemoteViews with the day name and date, shows a progress bar in place of the sync
 * button, and pushes it at once. If saved locations exist and the network is up, WeatherFetchTask
 * requests current weather for the first two location values from OpenWeatherMap on a worker
 * thread. Its result handler then fills the temperature, wind speed and city into the same views
 * held in this receiver's fields and pushes them again. Offline, a toast appears and the sync
 * button is restored straight away.
 */
package zone.weather.widgets;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import com.google.gson.Gson;
import unnamed.NetworkChecker;
import unnamed.TemperatureConverter;
import unnamed.MultipartUploader;
import unnamed.CurrentWeather;

import zone.weather.R;

/**
 * Intent Receiver for widget
 */
public class MyWidgetIntentReceiver extends BroadcastReceiver {

    public static int count = 0;
    /**
     * Set by updateWidget and read later by the fetch task's callbacks, so the task relies on
     * updateWidget having run first in this receiver instance.
     */
    Context context;
    /**
     * One RemoteViews shared by updateWidget and WeatherFetchTask; each push sends its whole
     * current state, so later edits build on the earlier ones.
     */
    RemoteViews views;
    MultipartUploader weatherClient;
    private String[] coordinates = null;

    public void updateWidget(Context context) {
        this.context = context;
        weatherClient = new MultipartUploader(this.context);
        String now = DateFormat.format("hh:mm:ss", new Date()).toString();
        views = new RemoteViews(context.getPackageName(),
                R.layout.widget_layout);
        // A tap on the sync button fires the update intent that MyWidget creates.
        views.setOnClickPendingIntent(R.id.sync_button, MyWidget.createUpdateIntent(context));

        Calendar cal = Calendar.getInstance();
        // EEEE gives the full day name, such as Monday, and MMMM,dd gives a form such as March,05,
        // both in the default locale.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
        SimpleDateFormat datedateFormat = new SimpleDateFormat("MMMM,dd");

        views.setTextViewText(R.id.tv_dayname, simpleDateformat.format(cal.getTime()));
        views.setTextViewText(R.id.tv_date, datedateFormat.format(cal.getTime()));
        views.setViewVisibility(R.id.sync_button, View.INVISIBLE);
        views.setViewVisibility(R.id.progressBar1, View.VISIBLE);

        MyWidget.loadLocations(); //refreshing locations

        if (MyWidget.locations.size() > 0) {

            Boolean isConnected = false;

            NetworkChecker networkChecker = new NetworkChecker(this.context);
            isConnected = networkChecker.isConnected();


            // The first location value is sent to the fetch task as latitude and the second as
            // longitude, in that order.
            String latitude = MyWidget.locations.get(0).getValue();
            String lulatio = MyWidget.locations.get(1).getValue();
            Log.e("TAG", "buildUpdate:.... " + latitude + " >>> " + MyWidget.locations.get(1).getValue());


            //fetch weather only if network connected
            if (isConnected) {
                new WeatherFetchTask().execute(latitude, lulatio);
            } else {
                Toast.makeText(this.context, this.context.getResources().getString(R.string.not_connected),
                        Toast.LENGTH_SHORT).show();
                // No fetch will follow, so the sync button stays in place of the progress bar.
                views.setViewVisibility(R.id.sync_button, View.VISIBLE);
                views.setViewVisibility(R.id.progressBar1, View.INVISIBLE);
            }
        }

        ComponentName thisWidget = new ComponentName(context, MyWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Pushes the date and the visible progress bar, or offline the sync button, right away. The
        // task later edits this same views object and pushes it again on success or on a failure it
        // catches.
        manager.updateAppWidget(thisWidget, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action is ignored, and the widget stays as it was.
        if (intent.getAction().equals(AlarmManagerBroadcastReceiver.widgetAction)) {
            updateWidget(context);
        }

    }

    /**
     * WeatherFetchTask class will fetch weather on the background thread
     */
    class WeatherFetchTask extends AsyncTask<String, Void, String> {
        private WeatherFetchTask() {
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the fetch and only edits the views; onPostExecute
            // pushes them next.
            views.setViewVisibility(R.id.sync_button, View.INVISIBLE);
            views.setViewVisibility(R.id.progressBar1, View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... lat) {
            Log.e("TAG", "doInBackground: " + lat[0] + " > " + lat[1]);
            // The latitude and longitude strings go into the query as given, unencoded; the string
            // from readResponse becomes onPostExecute's argument.
            weatherClient.openConnection("http://api.openweathermap.org/data/2.5/weather?lat=" + lat[0] + "&lon=" + lat[1] +
                    "&cnt=10&appid=YOUR_API_KEY");
            return weatherClient.readResponse();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("TAG", "onPostExecute: " + result);

            // Any exception, such as a null result or a missing field, is printed, and the sync
            // button comes back in place of the progress bar.
            try {

                CurrentWeather resultModel = new Gson().fromJson(new String(result),
                        CurrentWeather.class);

                // Only a cod of "200", in any case, updates the fields; any other code skips the
                // push, so the widget keeps the progress bar that updateWidget showed.
                if (resultModel.getCod().equalsIgnoreCase("200")) {
                    JSONObject mailObject = new JSONObject(result);

                    // intValue drops the fraction of the converted value, so 71.9 shows as 71°.
                    views.setTextViewText(R.id.current_temperature, String.valueOf(TemperatureConverter
                            .kelvinToFahrenheit(mailObject.getJSONObject("main").getString("temp")).intValue()) + "\u00b0");

                    Double.parseDouble(resultModel.getWind().getDeg());
                    double doubleSpeedInMetresPerSecond = Double
                            .parseDouble(resultModel.getWind().getSpeed());// wind speed in metres per second
                    int intMph = (int) (doubleSpeedInMetresPerSecond * 2.23694); //Metres per second to miles per hour

                    // Speed in metres per second times 3.6 gives km/h with two decimals, so 5 m/s
                    // shows as 18.00 km/h.
                    views.setTextViewText(R.id.tv_mph, String.format("%.2f", doubleSpeedInMetresPerSecond * 3.6) + " km/h");

                    views.setTextViewText(R.id.tv_city, resultModel.getName()); //Name of the city
                    views.setViewVisibility(R.id.sync_button, View.VISIBLE);
                    views.setViewVisibility(R.id.progressBar1, View.INVISIBLE);

                    ComponentName thisWidget = new ComponentName(context, MyWidget.class);
                    AppWidgetManager manager = AppWidgetManager.getInstance(context);
                    manager.updateAppWidget(thisWidget, views);

                    // Runs after the push; if the weather list is empty, get(0) throws, and the
                    // catch pushes the views once more.
                    Log.e("TAG", "onPostExecute:=====" + resultModel.getWeather().get(0).getIcon());

                }
            } catch (Exception e) {
                e.printStackTrace();
                views.setViewVisibility(R.id.sync_button, View.VISIBLE);
                views.setViewVisibility(R.id.progressBar1, View.INVISIBLE);
                AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, MyWidget.class), views);
            }
        }
    }
}
