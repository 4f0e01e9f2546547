/*
 * Downloads a multi-day forecast for the coordinates held in MainActivity's static latitude and
 * longitude and shows it as a list. onCreateView checks connectivity first and starts
 * DailyForecastTask only when connected; offline it shows a toast and the list stays empty. The
 * task shows a wait indicator and fetches JSON on a background thread through MultipartUploader.
 * Back on the UI thread it parses the JSON with Gson into Forecast, fills a DailyWeatherAdapter
 * and writes the city into MainActivity's shared cityName and title view.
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

import zone.weather.R;
import zone.weather.ui.activityes.MainActivity;

public class DailyTemperatureFragment extends WaitFragment {


    ListView dailyList;
    MultipartUploader httpHelper;
    NetworkChecker networkChecker;
    DailyWeatherAdapter adapter;
    Boolean connected = false;
    Context context;

    private void loadDailyForecast(View view) {
        dailyList = (ListView) view.findViewById(R.id.daily_list);
        // dailyList is assigned before the task starts because showDailyForecast sets its adapter
        // when the download finishes.
        new DailyForecastTask().execute(new String[0]);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_temperature, container, false);
        context = getActivity();
        httpHelper = new MultipartUploader(getActivity());
        networkChecker = new NetworkChecker(getActivity());
        connected = networkChecker.isConnected();
        if (connected) {
            loadDailyForecast(view);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    class DailyForecastTask extends AsyncTask {

        @Override
        protected void onPreExecute() {

            showWait(12);
        }

        private DailyForecastTask() {

        }

        protected String fetchDailyForecast(String... urls) {
            // cnt=16 asks the service for sixteen days.
            httpHelper.openConnection("http://api.openweathermap.org/data/2.5/forecast/daily?lat=" + MainActivity.latitude + "&lon=" + MainActivity.longitude + "&cnt=16&appid=YOUR_OPENWEATHERMAP_APP_ID");

            return httpHelper.readResponse();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchDailyForecast((String[]) params);
        }

        @Override
        protected void onPostExecute(Object json) {
            showDailyForecast((String) json);
        }

        protected void showDailyForecast(String json) {
            Log.e("TAG", "onPostExecute: " + json);
            try {
                Gson parser = new Gson();

                Forecast forecast = parser.fromJson(new String(json), Forecast.class);

                // Success is the string cod "200"; any other code is shown in a toast and the list
                // is left as it was.
                if (forecast.getCod().equalsIgnoreCase("200")) {
                    ArrayList<Forecast.ForecastItem> forecastItemsList = new ArrayList<>();
                    forecastItemsList.addAll(forecast.getList());
                    MainActivity.cityName = forecast.getCity().getName();
                    MainActivity.titleView.setText(getResources().getString(R.string.tital_daily) + "\n" + MainActivity.cityName);
                    adapter = new DailyWeatherAdapter(getActivity(), forecastItemsList);
                    dailyList.setAdapter(adapter);
                } else {

                    Toast.makeText(context, " >> " + forecast.getCod(), Toast.LENGTH_SHORT).show();
                }
                hideWait();
            } catch (Exception e) {
                // Any exception while parsing or updating views, such as an unreadable response,
                // still dismisses the wait indicator.
                hideWait();
                e.printStackTrace();
            }

        }
    }
}
