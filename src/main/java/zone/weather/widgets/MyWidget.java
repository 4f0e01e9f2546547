/*
 * Provides the home-screen widget and sets up its two refresh cycles. onEnabled starts a
 * one-second broadcast alarm that AlarmManagerBroadcastReceiver answers by updating the clock, and
 * onDisabled cancels it together with the hourly MyService alarm. onUpdate redraws through
 * refreshWidget, which mirrors MyService.updateWidget but sets no sync click and does no time-zone
 * lookup, then schedules MyService hourly and writes the clock texts. The static locations list,
 * read from a CSV on external storage, is shared with MyService.
 */
package zone.weather.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import unnamed.CsvFileReader;
import unnamed.CsvRecord;
import unnamed.CurrentWeather;
import com.google.gson.Gson;
import unnamed.MultipartUploader;
import unnamed.NetworkChecker;
import unnamed.TemperatureConverter;

import zone.weather.R;

public class MyWidget extends AppWidgetProvider {

	private PendingIntent syncIntent = null;

	/**
	 * Builds a broadcast carrying the widgetAction action with request code 0; FLAG_UPDATE_CURRENT
	 * makes repeated calls return an equal PendingIntent.
	 */
	public static PendingIntent createUpdateIntent(Context context) {
		MyWidgetIntentReceiver.count++;
		Intent intent = new Intent();
		intent.setAction(AlarmManagerBroadcastReceiver.widgetAction);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The explicit intent and request code 0 match onEnabled's, so this PendingIntent equals
		// the alarm's and cancel removes it.
		PendingIntent pintent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmManagerBroadcastReceiver.class), 0);
		alarmManager.cancel(pintent);
		// Stop service
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (syncIntent != null) {
			mgr.cancel(syncIntent);
		} else {
			// Each broadcast gets a fresh provider, so the field is null here. The same service
			// intent and request code find the alarm that onUpdate set.
			mgr.cancel(PendingIntent.getService(context, 0, new Intent(context, MyService.class), 0));
		}
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pintent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmManagerBroadcastReceiver.class), 0);
		Calendar calendar = Calendar.getInstance();
		// First fires 3000 ms from now, then every 1000 ms, waking the device each time because
		// RTC_WAKEUP is used.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, 3000 + System.currentTimeMillis(), 1000, pintent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	/**
	 * Replaced wholesale by loadLocations; MyService and refreshWidget read record 0 as latitude
	 * and record 1 as longitude.
	 */
	public static ArrayList<CsvRecord> locations = new ArrayList<CsvRecord>();

	/**
	 * Reads weather.csv from the .data folder at the external storage root, creating the folder if
	 * missing; if mkdir fails, locations keeps its previous contents.
	 */
	public static void loadLocations() {

		String root = Environment.getExternalStorageDirectory().toString();
		File directory = new File(root + "/.data");

		boolean doSave = true;
		if (!directory.exists()) {
			doSave = directory.mkdir();
		}

		if (doSave) {
			locations = CsvFileReader.readCsv(directory.getAbsolutePath() + "/weather.csv");
		}
	}

	/**
	 * Follows the same steps as MyService.updateWidget, except that onUpdate adds the sync click
	 * afterward.
	 */
	public void refreshWidget(Context context) {
		this.context = context;

		httpClient = new MultipartUploader(this.context);
		CharSequence time = DateFormat.format("hh:mm:ss", new Date());
		String str_time = time.toString();
		remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.widget_layout);

		// set current date and day name
		Calendar now = Calendar.getInstance();

		SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
		SimpleDateFormat simpleDateformat1 = new SimpleDateFormat("dd/MM/yyyy");

		// set day name and date values manually
		remoteViews.setTextViewText(R.id.tv_dayname, simpleDateformat.format(now.getTime()));
		remoteViews.setTextViewText(R.id.tv_date, simpleDateformat1.format(now.getTime()));

		MyWidget.loadLocations();
		if (MyWidget.locations.size() > 0) {
			Boolean wifi = false;

			NetworkChecker provider = new NetworkChecker(this.context);
			wifi = provider.isConnected();

			String current_lat = MyWidget.locations.get(0).getValue();
			String current_long = MyWidget.locations.get(1).getValue();
			Log.e("TAG", "buildUpdate:.... " + current_lat + " >>> " + MyWidget.locations.get(1).getValue());

			if (wifi) {
				// The task writes into this object's remoteViews field, so it relies on context,
				// remoteViews and httpClient being set above.
				new WidgetWeatherTask().execute(current_lat, current_long);
			} else {
				Toast.makeText(this.context, this.context.getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();

			}
		}

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.context);
		ComponentName thisWidget = new ComponentName(this.context, MyWidget.class);
		// Pushes the date views at once; the weather fields follow only if the task succeeds.
		appWidgetManager.updateAppWidget(thisWidget, remoteViews);
	}

	// get the weather in background

	class WidgetWeatherTask extends AsyncTask<String, Void, String> {
		private WidgetWeatherTask() {}

		/**
		 * Blocking request on the background thread through httpClient; latitude and longitude
		 * arrive as params 0 and 1.
		 */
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

				// A cod other than "200", or any exception such as from a null result, leaves the
				// views as refreshWidget pushed them.
				if (currentWeatherClass.getCod().equalsIgnoreCase("200")) {

					JSONObject sys = new JSONObject(result);
					JSONObject sysObject = sys.getJSONObject("main");
					String temp = sysObject.getString("temp");
					String str_temp_valu = String.valueOf(TemperatureConverter.kelvinToFahrenheit(temp).intValue());

					// update values
					remoteViews.setTextViewText(R.id.current_temperature, str_temp_valu + "°");
					remoteViews.setTextViewText(R.id.current_temperature, str_temp_valu + "°");

					Double.parseDouble(currentWeatherClass.getWind().getDeg());

					double windSpeed_meter = Double.parseDouble(currentWeatherClass.getWind().getSpeed());

					int mph = (int) (windSpeed_meter * 2.23694);
					// Metres per second times 3.6 is km/h; for example 2.5 m/s prints "9.00 km/h".
					double kmhprint = (windSpeed_meter * 3.6);

					remoteViews.setTextViewText(R.id.tv_mph, "" + String.format("%.2f", kmhprint) +  " km/h");

					remoteViews.setTextViewText(R.id.tv_city, currentWeatherClass.getName());
					remoteViews.setImageViewResource(R.id.tv_icon_current, MyService.getWeatherIconResId(context, currentWeatherClass.getWeather().get(0).getIcon().toString()));
					Log.e("TAG", "onPostExecute:=====" + currentWeatherClass.getWeather().get(0).getIcon());
					ComponentName thisWidget = new ComponentName(context, MyWidget.class);
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
					// Unlike MyService, no time-zone lookup follows this update.
					appWidgetManager.updateAppWidget(thisWidget, remoteViews);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	Context context;
	RemoteViews remoteViews;
	MultipartUploader httpClient;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Calendar schedule = Calendar.getInstance();
		// Clearing minute, second and millisecond makes the first trigger the top of the current
		// hour; at 14:37 that is 14:00, already past, so the alarm fires at once and then hourly.
		schedule.set(Calendar.MINUTE, 0);
		schedule.set(Calendar.SECOND, 0);
		schedule.set(Calendar.MILLISECOND, 0);
		// This sets the remoteViews field that the sync click is added to below, so it must run
		// first.
		refreshWidget(context);

		Intent intent = new Intent(context, MyService.class);

		// Null on a new provider object; FLAG_CANCEL_CURRENT drops any earlier PendingIntent for
		// this service intent and makes a new one.
		if (syncIntent == null) {

			syncIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		}

		// RTC does not wake the device, so a trigger during sleep waits for the next wake; the
		// interval is 3,600,000 ms, one hour.
		mgr.setRepeating(AlarmManager.RTC, schedule.getTime().getTime(), 60 * 60 * 1000, syncIntent);
		remoteViews.setOnClickPendingIntent(R.id.sync_button, createUpdateIntent(context));
		// refreshWidget pushed the views before the click was set, so they are pushed again with it.
		appWidgetManager.updateAppWidget(new ComponentName(context, MyWidget.class), remoteViews);

		int[] appWidgetIds1 = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidget.class));

		// Loops over ids fetched from the manager rather than the appWidgetIds argument, so every
		// placed instance gets the clock texts.
		for (int k = 0; k < appWidgetIds1.length; k++) {
			int widgetId = appWidgetIds1[k];

			// These views carry only the two time texts. A partial update sets just those and keeps
			// the rest of the instance's layout.
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			views.setTextViewText(R.id.tv_time, AlarmManagerBroadcastReceiver.formatTime("hh:mm"));
			views.setTextViewText(R.id.tv_ampm, AlarmManagerBroadcastReceiver.formatTime(":ss aa"));
			appWidgetManager.partiallyUpdateAppWidget(widgetId, views);
		}

	}
}
