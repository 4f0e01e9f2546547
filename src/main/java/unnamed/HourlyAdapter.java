/*
 * Shows hourly forecast rows: a time, a temperature, a capitalized weather type and a background
 * chosen by the entry's icon code. The count is fixed at 24, so hours must hold at least 24
 * entries or binding the later rows throws. Row 0 shows the current device time; the other rows
 * format their own Unix-seconds timestamp in the timezone stored under "timezooneid". Units follow
 * the static HomeWeatherFragment.isMetric flag, which is read at each bind.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import zone.weather.R;
import zone.weather.wegets.CustomTextView;

public class HourlyAdapter extends BaseAdapter {

    Context context;
    ArrayList<ForecastEntry> hours = new ArrayList<>();
    Typeface iconTypeface;

    private LayoutInflater inflater;

    public HourlyAdapter(Context context, ArrayList<ForecastEntry> hours) {
        this.context = context;
        this.hours = hours;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/weathericonsfont.ttf");

    }

    /**
     * View.setBackground exists from API level 16 (Jelly Bean) on.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackgroundByIcon(Context context, String iconCode, ImageView iv) {
        // getIdentifier looks up a drawable by the name "bg_" plus the code, so code "10n" looks
        // for bg_10n. It returns 0 when no such drawable exists, and then bg_01d is used.
        int resID = context.getResources().getIdentifier("bg_" + iconCode, "drawable", context.getPackageName());
        if (resID == 0) {
            iv.setBackgroundResource(R.drawable.bg_01d);
        } else {
            iv.setBackground(context.getResources().getDrawable(resID));
        }
    }


    @Override
    public int getCount() {
        return 24;
    }

    @Override
    public Object getItem(int i) {
        return hours.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        HourlyViewHolder holder = null;


        if (view == null) {
                holder = new HourlyViewHolder();
            view = inflater.inflate(R.layout.row_hourly_list, null);


            holder.timeText = (CustomTextView) view.findViewById(R.id.tv_time);
            holder.tempText = (CustomTextView) view.findViewById(R.id.tv_weather);
            holder.weatherIcon = (TextView) view.findViewById(R.id.my_weather_icon);
            holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.typeText = (CustomTextView) view.findViewById(R.id.tv_weather_type);


            holder.weatherIcon.setTypeface(iconTypeface);


            view.setTag(holder);
        } else {
            holder = (HourlyViewHolder) view.getTag();
        }

        // getDt is in seconds and is multiplied by 1000 before formatting.
        long millis = hours.get(position).getDt();
        Calendar calendar = Calendar.getInstance(); // this would default to now

        String tst = String.valueOf(millis);

        Log.e("TAG", "..getView:  >> "+position + "   >> " +hours.get(position).getMain().getTemp() +" >> "+TemperatureConverter.kelvinToCelsius(hours.get(position).getMain().getTemp()).intValue());

        String formattedDate ="";

        String Timezone = PrefsUtil.getString(context, "timezooneid");

        // Row 0 shows the present moment whatever its dt is, while row 1 with dt 3600 formats
        // 3600000 ms as "hh:mm aa".
        if (position== 0){
              formattedDate = DateFormatter.formatDate(calendar.getTimeInMillis(), "hh:mm aa", Timezone);
        }else{
             formattedDate = DateFormatter.formatDate(millis * 1000, "hh:mm aa", Timezone);
        }

        holder.timeText.setText(formattedDate);

        holder.typeText.setText(WeatherIconUtil.capitalizeWords((hours.get(position).getWeather().get(0).getMain())));

        if (HomeWeatherFragment.isMetric){
            // intValue truncates, so 21.8 reads "21 °C".
            holder.tempText.setText(TemperatureConverter.kelvinToCelsius(hours.get(position).getMain().getTemp()).intValue()+ " °C");
        }else {
            holder.tempText.setText(TemperatureConverter.kelvinToFahrenheit (hours.get(position).getMain().getTemp()).intValue()+ " °F");
        }



        setBackgroundByIcon(context,hours.get(position).getWeather().get(0).getIcon() , holder.icon);

        return view;
    }

    static class HourlyViewHolder {

        ImageView icon;
        TextView weatherIcon;
        CustomTextView timeText;
        CustomTextView tempText;
        CustomTextView typeText;


    }

}
