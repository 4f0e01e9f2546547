/*
 * Builds an hourly temperature list from the OpenWeatherMap forecast endpoint, whose points the
 * code treats as three hours apart. A background task fetches the forecast for the coordinates
 * held in MainActivity. Back on the UI thread, each pair of consecutive points becomes the first
 * point plus two made-up points one and two hours later, with temperatures blended from the pair.
 * The current weather cached in preferences is added as a last row, and the city name goes into
 * MainActivity's title. Nothing is fetched when the connectivity check fails.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import zone.weather.R;
import zone.weather.ui.activityes.MainActivity;

public class HourlyFragment extends WaitFragment {

	ListView hourlyList;
	Context context;
	HourlyAdapter hourlyAdapter;
	NetworkChecker connectivity;
	MultipartUploader httpHelper;
	Boolean connected = false;

	/**
	 * Builds an entry from the cached current-weather JSON, or returns null when nothing is cached
	 * or the cached code is not "200". The argument itself is changed and returned, so a list
	 * already holding that object sees the new main and dt.
	 */
	private ForecastEntry loadCachedWeather(ForecastEntry weatherItem) {
		// Reads the JSON stored under "cureent_weather_json", with an empty string as the default
		// when nothing is stored.
		String response = PrefsUtil.getStringOrDefault(getActivity(), "cureent_weather_json", "");

		if (response != null && TextValidator.isMultiChar(response)) {

			Gson gson = new Gson();
			CurrentWeather weather = gson.fromJson(new String(response), CurrentWeather.class);

			// Any exception thrown while parsing or reading here reaches the catch in
			// parseForecast, so the whole list is skipped, not just this row.
			if (weather.getCod().equalsIgnoreCase("200")) {

				// Only humidity, pressure and the three temperatures are copied, and the time is
				// set to now, in milliseconds from Calendar.
				Main main = new Main();
				main.setHumidity(weather.getMain().getHumidity());
				main.setPressure(weather.getMain().getPressure());
				main.setTemp(weather.getMain().getTempCurrent());
				main.setTempMax(weather.getMain().getTempMaximum());
				main.setTempMin(weather.getMain().getTempMinimum());

				Calendar calendar = Calendar.getInstance();
				long timeInMillis = calendar.getTimeInMillis();

				weatherItem.setMain(main);
				weatherItem.setDt(timeInMillis);

				return weatherItem;
			}
		}
		return null;
	}

	private void initViews(View view) {

		hourlyList = (ListView) view.findViewById(R.id.hourly_list);
		ForecastTask forecastTask = new ForecastTask();
		// Passes an empty array; fetchForecast does not read its arguments and builds the URL from
		// MainActivity's coordinates.
		forecastTask.execute(new String[0]);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_hourly_temperature, container, false);
		context = getActivity();
		httpHelper = new MultipartUploader(getActivity());
		connectivity = new NetworkChecker(getActivity());
		connected = connectivity.isConnected();
		if (connected) {
			initViews(view);
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
		}
		return view;
	}

	/**
	 * A raw AsyncTask: doInBackground runs the blocking fetch off the UI thread, and onPostExecute
	 * hands the text to parseForecast on the UI thread, where views may be touched.
	 */
	class ForecastTask extends AsyncTask {

		private ForecastTask() {
		}

		protected String fetchForecast(String... urls) {
			httpHelper.openConnection("http://api.openweathermap.org/data/2.5/forecast?" + "lat=" + MainActivity.latitude + "&lon=" + MainActivity.longitude + "&appid=YOUR_OPENWEATHERMAP_APP_ID");
			// readResponse follows openConnection on the same shared httpHelper, and the body is
			// returned as text.
			return httpHelper.readResponse();
		}

		protected void parseForecast(String data) {
			Log.e("TAG", "onPostExecute: " + data);
			try {
				Gson gson = new Gson();
				WeatherForecastResponse hourlyWeather = gson.fromJson(new String(data), WeatherForecastResponse.class);

				// Any other code is shown in a toast, and no list is built.
				if (hourlyWeather.getCod().equalsIgnoreCase("200")) {

					ArrayList<ForecastEntry> mListNew = new ArrayList<ForecastEntry>();
					ArrayList<ForecastEntry> mList = new ArrayList<ForecastEntry>();
					mList.addAll(hourlyWeather.getList());

					// Kept for loadCachedWeather, which overwrites its main and dt; an empty list
					// throws here and goes to the catch below.
					ForecastEntry mWeatherItem = mList.get(0);

					// Only indices that have a successor produce rows, three each, so n forecast
					// points give 3(n−1) rows, and the last point is used only as the second half
					// of the final pair.
					for (int i = 0; i < mList.size(); i++) {

						if (i + 1 < mList.size()) {
							ForecastEntry newItem1 = new ForecastEntry();
							ForecastEntry newItem2 = new ForecastEntry();
							ForecastEntry item1 = mList.get(i);
							ForecastEntry item2 = mList.get(i + 1);

							long mDt = item1.getDt();
							Log.e("TAG", "onPostExecute>>>L: " + item1);

							// The copied main is replaced further down, so only weather, clouds,
							// wind, rain and sys carry over from the surrounding points.
							newItem1.setMain(item1.getMain());
							newItem1.setWeather(item1.getWeather());
							newItem1.setClouds(item1.getClouds());
							newItem1.setWind(item1.getWind());
							newItem1.setRain(item1.getRain());
							newItem1.setSys(item1.getSys());

							newItem2.setMain(item2.getMain());
							newItem2.setWeather(item2.getWeather());
							newItem2.setClouds(item2.getClouds());
							newItem2.setWind(item2.getWind());
							newItem2.setRain(item2.getRain());
							newItem2.setSys(item2.getSys());

							// Interpolate temperatures for the two hours between forecast points
							float f1 = Float.valueOf(item1.getMain().getTemp());
							float f2 = Float.valueOf(item2.getMain().getTemp());

							// The weights 2.66/4 and 1.34/4 sum to one; for 280 and 283 this gives
							// 280×0.665 + 283×0.335 = 281.005, used for one hour after item1.
							double newTempValue1 = (f1 * 2.66 / 4) + (f2 * 1.34 / 4);
							Log.e("TAG", "temp166:>> " + f1 + " >> " + f2 + "  >> " + newTempValue1);

							float f11 = Float.valueOf(item1.getMain().getTemp());
							float f12 = Float.valueOf(item2.getMain().getTemp());

							// Mirrored weights give the value two hours after item1: 280×0.335 +
							// 283×0.665 = 281.995.
							double newTempValue2 = (f11 * 1.34 / 4) + (f12 * 2.66 / 4);
							Log.e("TAG", "temp244:>> " + f11 + " >> " + f12 + "  >> " + newTempValue2);

							Main main1 = new Main();
							main1.setTemp(String.valueOf(newTempValue1));
							newItem1.setMain(main1);
							// Here dt is in seconds, so 3600 adds one hour; the new Main holds
							// only the temperature, leaving humidity, pressure and min/max unset.
							newItem1.setDt(mDt + 1 * 60 * 60);

							// Adding item1, then +1 h, then +2 h keeps the rows in time order.
							mListNew.add(item1);
							mListNew.add(newItem1);

							newItem2.setDt(mDt + 2 * 60 * 60);
							Main mainItem2 = new Main();
							mainItem2.setTemp(String.valueOf(newTempValue2));
							newItem2.setMain(mainItem2);
							mListNew.add(newItem2);

							Log.e("TAG", "mListNew1: New " + newItem1.toString());
							Log.e("TAG", "mListNew2:NEw " + newItem2.toString());
						}
					}

					// Writes the city into static MainActivity fields, so the title shows the
					// hourly heading above the city name.
					MainActivity.cityName = hourlyWeather.getCity().getName();
					MainActivity.titleView.setText(getResources().getString(R.string.tital_hourly) + "\n" + MainActivity.cityName);

					ForecastEntry cachedWeatherItem = loadCachedWeather(mWeatherItem);
					if (cachedWeatherItem != null) {
						// Added after all forecast rows, so the current reading appears at the end
						// of the list.
						mListNew.add(cachedWeatherItem);
					}
					hourlyAdapter = new HourlyAdapter(getActivity(), mListNew);
					hourlyList.setAdapter(hourlyAdapter);

				} else {

					Toast.makeText(context, " >> " + hourlyWeather.getCod(), Toast.LENGTH_SHORT).show();

				}
				hideWait();

			} catch (Exception e) {
				// Parse errors, and null data from a failed fetch, end here: the wait indicator is
				// cleared and the list gets no adapter.
				hideWait();
				e.printStackTrace();
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {

			return fetchForecast((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {

			parseForecast((String) result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background fetch, and each path through
			// parseForecast hides the indicator again.
			showWait(12);
		}
	}

}
