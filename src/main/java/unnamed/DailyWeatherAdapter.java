/*
 * Shows one row per daily forecast item: a day label, the capitalized main weather type, a max/min
 * temperature pair and a glyph drawn in the weather icon font. Temperatures arrive in kelvin and
 * become Celsius or Fahrenheit according to the static HomeWeatherFragment.isMetric flag, which is
 * read at each bind. Rows bound before and after that flag changes can therefore differ until the
 * list is redrawn. The day is formatted in the timezone stored under the "timezooneid" preference.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import zone.weather.R;
import zone.weather.wegets.CustomTextView;

public class DailyWeatherAdapter extends BaseAdapter {

    Context context;
    Typeface iconTypeface;

    ArrayList<Forecast.ForecastItem> days = new ArrayList<>();
    private LayoutInflater inflater;

    public DailyWeatherAdapter(Context context, ArrayList<Forecast.ForecastItem> news) {
        this.context = context;
        this.days = news;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The font is loaded once per adapter and applied only when a row is first inflated,
        // because recycled rows keep it.
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/weathericonsfont.ttf");

    }



    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int i) {
        return days.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        DailyViewHolder holder = null;

        if (view == null) {
            view = inflater.inflate(R.layout.row_daily_weather_list, null);
            holder = new DailyViewHolder();

            holder.dayText = (CustomTextView) view.findViewById(R.id.tv_day);
            holder.typeText = (CustomTextView) view.findViewById(R.id.tv_weather_type);
            holder.maxText = (CustomTextView) view.findViewById(R.id.tv_weather_max);
            holder.weatherIcon = (TextView) view.findViewById(R.id.my_weather_icon);

            holder.weatherIcon.setTypeface(iconTypeface);

            view.setTag(holder);
        } else {
            holder = (DailyViewHolder) view.getTag();
        }

        // getDt holds Unix seconds as text, and a non-numeric value throws NumberFormatException.
        long millis = Long.parseLong(days.get(position).getDt());

        // For example, dt "86400" becomes 86400000 ms, one day after the epoch; the trailing + ""
        // makes the value a String for setText.
        holder.dayText.setText(DateFormatter.formatDateOrToday(millis * 1000, "EEEE (MM/dd)",
                PrefsUtil.getString(context, "timezooneid")) + "");
        // Only the first weather entry is shown, and an empty weather list throws.
        holder.typeText.setText(WeatherIconUtil.capitalizeWords((days.get(position).getWeather().get(0).getMain())));


        if (HomeWeatherFragment.isMetric) {
            // intValue truncates toward zero, so 21.9 and 12.4 show as "21°/12°", and -0.5 shows
            // as 0.
            holder.maxText.setText(TemperatureConverter.kelvinToCelsius(days.get(position).getTemp().getMax()).intValue()+ "°/" +
                    TemperatureConverter.kelvinToCelsius(days.get(position).getTemp().getMin()).intValue()+ "°");
        } else {
            holder.maxText.setText(TemperatureConverter.kelvinToFahrenheit(days.get(position).getTemp().getMax()).intValue()+ "°/" +
                    TemperatureConverter.kelvinToFahrenheit(days.get(position).getTemp().getMin()).intValue()+ "°");
        }

        WeatherIconUtil.setWeatherIcon(holder.weatherIcon, days.get(position).getWeather().get(0).getIcon());


        return view;
    }

    static class DailyViewHolder {
        CustomTextView dayText;
        CustomTextView typeText;
        CustomTextView maxText;
        TextView weatherIcon;

    }

}
