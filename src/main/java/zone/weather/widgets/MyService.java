/*
 * Redraws the widget as a started service: onStartCommand calls updateWidget, which pushes date
 * views with the sync click at once and, when locations exist and the network is up, starts
 * WeatherUpdateTask. That task downloads the current weather for the stored coordinates, fills
 * temperature, wind, city and icon, pushes the views again, then starts TimezoneTask to store the
 * coordinates' timeZoneId in preferences. The context, remoteViews and httpClient fields are
 * shared by these steps, so the tasks rely on updateWidget having set them.
 */
package zone.weather.widgets;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CurrentWeather;
import com.google.gson.Gson;
import unnamed.MultipartUploader;
import unnamed.NetworkChecker;
import unnamed.PrefsUtil;
import unnamed.TemperatureConverter;

import zone.weather.R;

public class MyService extends Service {
	RemoteViews remoteViews;
	Context context;

	/**
	 * Returning null makes binding fail, so the service works only when started, as by the hourly
	 * alarm MyWidget.onUpdate sets.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Reads the whole body into one string with line breaks dropped. Any failure inside the try is
	 * logged and yields "", since data is only set after the full read; an IOException while
	 * closing still propagates.
	 */
	private String fetchUrl(String mapUrl) throws IOException {
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(mapUrl);

			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.connect();
			iStream = urlConnection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			data = sb.toString();
			br.close();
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
		return data;
	}

	/**
	 * Params are latitude, longitude and timestamp, in that order.
	 */
	class TimezoneTask extends AsyncTask<String, Void, String> {
		private TimezoneTask() {}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			String url = "https://maps.googleapis.com/maps/api/timezone/json?" + "location=" + params[0].toString() + "," + params[1].toString()
					+ "&timestamp=" + params[2].toString() + "&key=YOUR_GOOGLE_API_KEY";
			Log.e("TAG", "doInBackground: " + url);
			try {
				response = fetchUrl(url);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("TAG", "doInBackground: " + result);
			try {
				JSONObject json = new JSONObject(result);
				// Any status other than ZERO_RESULTS saves timeZoneId under "timezooneid"; an
				// empty or non-JSON response, or one lacking timeZoneId, throws JSONException,
				// which is caught, and nothing is saved.
				if (!json.getString("status").equalsIgnoreCase("ZERO_RESULTS")) {
					PrefsUtil.saveString(context, "timezooneid", json.getString("timeZoneId"));
					Log.e("TAG", "onPostExecute:timeZoneId " + json.getString("timeZoneId"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Params are latitude then longitude; the response text reaches onPostExecute on the main
	 * thread, where the widget is updated.
	 */
	class WeatherUpdateTask extends AsyncTask<String, Void, String> {
		private WeatherUpdateTask() {}

		@Override
		protected String doInBackground(String... params) {
			Log.e("TAG", "doInBackground: " + params[0] + " > " + params[1]);
			httpClient.openConnection("http://api.openweathermap.org/data/2.5/weather?lat=" + params[0] + "&lon=" + params[1] + "&cnt=10&appid=YOUR_OPENWEATHERMAP_APP_ID");

			return httpClient.readResponse();
		}

		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {
			Log.e("TAG", "onPostExecute: " + result);
			try {
				Gson jsonParser = new Gson();

				CurrentWeather currentWeatherClass = jsonParser.fromJson(new String(result), CurrentWeather.class);

				// Only a cod of "200" changes the views; any other cod, or a null or unparsable
				// result that throws, leaves the widget as updateWidget pushed it.
				if (currentWeatherClass.getCod().equalsIgnoreCase("200")) {

					JSONObject sys = new JSONObject(result);
					JSONObject sysObject = sys.getJSONObject("main");
					String temp = sysObject.getString("temp");
					// The raw temp string goes to TemperatureConverter.kelvinToFahrenheit and
					// intValue keeps only the whole part of its result.
					String str_temp_valu = String.valueOf(TemperatureConverter.kelvinToFahrenheit(temp).intValue());

					// update values
					remoteViews.setTextViewText(R.id.current_temperature, str_temp_valu + "°");

					Double.parseDouble(currentWeatherClass.getWind().getDeg());

					double windSpeed_meter = Double.parseDouble(currentWeatherClass.getWind().getSpeed());

					int mph = (int) (windSpeed_meter * 2.23694);
					// Metres per second times 3.6 gives km/h; for example 5 m/s prints as "18.00
					// km/h".
					double kmhprint = (windSpeed_meter * 3.6);

					remoteViews.setTextViewText(R.id.tv_mph, "" + String.format("%.2f", kmhprint) +  " km/h");

					remoteViews.setTextViewText(R.id.tv_city, currentWeatherClass.getName());
					remoteViews.setImageViewResource(R.id.tv_icon_current, getWeatherIconResId(context, currentWeatherClass.getWeather().get(0).getIcon().toString()));

					// Runs only after a successful parse, with the coordinates and dt from that
					// same response.
					new TimezoneTask().execute(currentWeatherClass.getCoord().getLat(), currentWeatherClass.getCoord().getLon(), currentWeatherClass.getDt());
					ComponentName thisWidget = new ComponentName(context, MyWidget.class);
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
					// This full update gives every instance remoteViews, which by now also holds
					// the date and sync click set in updateWidget.
					appWidgetManager.updateAppWidget(thisWidget, remoteViews);
					Log.e("TAG", "onPostExecute:=====" + currentWeatherClass.getWeather().get(0).getIcon());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	MultipartUploader httpClient;

	/**
	 * Builds fresh views with day name, date and the sync button's click and pushes them at once.
	 * WeatherUpdateTask fills the weather fields later into this same remoteViews.
	 */
	public void updateWidget(Context context) {

		this.context = context;

		httpClient = new MultipartUploader(this.context);
		CharSequence time = DateFormat.format("hh:mm:ss", new Date());
		String str_time = time.toString();
		remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.widget_layout);
		remoteViews.setOnClickPendingIntent(R.id.sync_button, MyWidget.createUpdateIntent(this.context));

		// set current date and day name
		Calendar now = Calendar.getInstance();

		SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
		SimpleDateFormat simpleDateformat1 = new SimpleDateFormat("dd/MM/yyyy");

		// set day name and date values manually
		remoteViews.setTextViewText(R.id.tv_dayname, simpleDateformat.format(now.getTime()));
		remoteViews.setTextViewText(R.id.tv_date, simpleDateformat1.format(now.getTime()));

		// Reloads the shared static list from the CSV file; records 0 and 1 are then read as
		// latitude and longitude.
		MyWidget.loadLocations();
		if (MyWidget.locations.size() > 0) {
			Boolean wifi = false;

			NetworkChecker provider = new NetworkChecker(this.context);
			wifi = provider.isConnected();

			String current_lat = MyWidget.locations.get(0).getValue();
			String current_long = MyWidget.locations.get(1).getValue();
			Log.e("TAG", "buildUpdate:.... " + current_lat + " >>> " + MyWidget.locations.get(1).getValue());

			// Without a connection no request is made and only a toast appears; the date views
			// below are pushed either way.
			if (wifi) {
				new WeatherUpdateTask().execute(current_lat, current_long);
			} else {
				Toast.makeText(this.context, this.context.getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();

			}
		}

		// This push happens before the weather task can finish, so the date shows at once and the
		// task pushes again later.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.context);
		ComponentName thisWidget = new ComponentName(this.context, MyWidget.class);
		appWidgetManager.updateAppWidget(thisWidget, remoteViews);
	}

	// Resolves the drawable named "bg_" + icon code; 0 when there is none.
	public static int getWeatherIconResId(Context c, String imgStr) {

		// For example icon "01d" looks up drawable bg_01d; with no such drawable getIdentifier
		// returns 0.
		String resourceName = "bg_" + imgStr;
		int resId = c.getResources().getIdentifier(resourceName, "drawable", c.getPackageName());
		if (resId != 0) {
			c.getResources().getDrawable(resId);
		}
		return resId;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command rebuilds the widget; the return value is the superclass's default
		// restart mode.
		updateWidget(getApplicationContext());
		return super.onStartCommand(intent, flags, startId);
	}

}
