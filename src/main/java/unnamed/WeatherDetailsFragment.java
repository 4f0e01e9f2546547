/*
 * Shows humidity and pressure from the current-weather JSON that HomeWeatherFragment cached in
 * preferences, without making a request of its own. The views are bound and filled only when a
 * connection exists; offline, a toast is shown instead.
 */
package unnamed;

import com.google.gson.Gson;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import zone.weather.R;
import zone.weather.wegets.CustomTextView;

public class WeatherDetailsFragment extends WaitFragment {

    CustomTextView humidityView, pressureView;
    NetworkChecker networkChecker;
    Boolean connected = false;
    Context context;
    public static boolean isMetric = true;

    private void showCachedWeather() {
        // The empty default means nothing has been cached yet, in which case the views keep their
        // layout text.
        String weatherjson = PrefsUtil.getStringOrDefault(getActivity(), "cureent_weather_json", "");

        if (!weatherjson.equalsIgnoreCase("")) {
            Gson parser = new Gson();
            CurrentWeather currentWeather = parser.fromJson(new String(weatherjson), CurrentWeather.class);
            if (currentWeather.getCod().equalsIgnoreCase("200")) {
                humidityView.setText(currentWeather.getMain().getHumidity() + "%");
                // Pressure arrives as a string and is rounded to a whole number, e.g. "1012.6"
                // becomes 1013.
                int pre = Math.round(Float.parseFloat(currentWeather.getMain().getPressure()));
                pressureView.setText(pre + "");


            } else {
                // A cached response with a code other than "200" blanks both fields.
                humidityView.setText("");
                pressureView.setText("");
            }


        }
    }

    private void initViews(View view) {
        humidityView = (CustomTextView) view.findViewById(R.id.tv_humidity);
        pressureView = (CustomTextView) view.findViewById(R.id.tv_pressure);
        showCachedWeather();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        context = getActivity();
        networkChecker = new NetworkChecker(getActivity());
        connected = networkChecker.isConnected();
        if (connected) {
            initViews(view);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }

        return view;
    }
}
