/*
 * Draws a bar chart of daily minimum and maximum temperatures from a forecast for a fixed
 * coordinate. onCreateView loads two typefaces and builds a BarChart in code, with a marker view
 * and this fragment as gesture listener. It then starts ForecastTask and looks up the container
 * that will later hold the chart. The task downloads the forecast JSON in the background. On the
 * UI thread it styles the legend and axes, anchors the x axis at today's day of year, builds the
 * entries with buildChartData and only then adds the chart to the screen. The gesture callbacks
 * only log, except the end of a gesture, which clears highlights.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import zone.weather.R;

public class ForecastBarChartFragment extends WaitFragment implements OnChartGestureListener {

    /**
     * Data-set names read through getLabel; buildChartData takes one per set, so the count it is
     * given must stay within these eighteen entries, and with count 1 only the first appears in
     * the legend.
     */
    private String[] labels = new String[]{"Min MAx", "Min MAx", "Company C", "Company D", "Company E", "Company F", "Company A", "Company B", "Company C", "Company D", "Company E", "Company F", "Company A", "Company B", "Company C", "Company D", "Company E", "Company F",};
    /**
     * Both typefaces are loaded in onCreateView and must exist before buildChartData and the
     * legend setup run.
     */
    private Typeface regularTypeface;
    protected Typeface lightTypeface;
    private BarChart barChart;
    MultipartUploader httpHelper;
    FrameLayout chartContainer;
    Context context;

    /**
     * Creates the fragment with no arguments; all setup happens in onCreateView.
     */
    public static Fragment newInstance() {
        return (new ForecastBarChartFragment());
    }

    private String getLabel(int i) {
        return labels[i];
    }

    /**
     * Builds count data sets, each covering eight x positions from day to day + 7, with two
     * entries per position taken from the same forecast item. Items 0 to 7 are read, so the list
     * needs at least eight entries or get throws IndexOutOfBoundsException. Each entry carries the
     * item's dt as its data object. For day = 32 the first item gives two entries at x = 32 and
     * the eighth gives two at x = 39.
     */
    protected BarData buildChartData(int count, int day, float range, ArrayList<Forecast.ForecastItem> forecastItemsList) {

        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

        ArrayList<BarEntry> values1 = new ArrayList<BarEntry>();

        for (int i = 0; i < count; i++) {

            int value = 0;

            // A fresh list for each set keeps every BarDataSet from sharing entries with the one
            // before it.
            values1 = new ArrayList<>();

            // two bars per day: the first from getMin(), the second from getMax()
            for (int j = day; j < day + 8; j++) {

                // Units follow HomeWeatherFragment's static flag as it stands when the chart is
                // built; changing it later does not redraw the chart.
                if (HomeWeatherFragment.isMetric) {


                    // The converted value is turned into a float through its string form before it
                    // becomes the bar height.
                    values1.add(new BarEntry(j, Float.parseFloat(String.valueOf(TemperatureConverter.kelvinToCelsius(forecastItemsList.get(value).getTemp().getMin()))), forecastItemsList.get(value).getDt()));

                    values1.add(new BarEntry(j, Float.parseFloat(String.valueOf(TemperatureConverter.kelvinToCelsius(forecastItemsList.get(value).getTemp().getMax()))), forecastItemsList.get(value).getDt()));
                } else {
                    values1.add(new BarEntry(j, Float.parseFloat(String.valueOf(TemperatureConverter.kelvinToFahrenheit(forecastItemsList.get(value).getTemp().getMin()))), forecastItemsList.get(value).getDt()));

                    values1.add(new BarEntry(j, Float.parseFloat(String.valueOf(TemperatureConverter.kelvinToFahrenheit(forecastItemsList.get(value).getTemp().getMax()))), forecastItemsList.get(value).getDt()));
                }
                // value steps once per x position, after both bars, so the min and max drawn at
                // one x come from a single item.
                value++;

            }
            BarDataSet ds1 = new BarDataSet(values1, getLabel(i));

            ds1.setColors(ColorTemplate.VORDIPLOM_COLORS);
            dataSets.add(ds1);
        }

        BarData cd = new BarData(dataSets);
        cd.setValueTypeface(regularTypeface);
        return cd;
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Log.i("LongPress", "Chart longpressed.");

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Log.i("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Log.i("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "START");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Log.i("DoubleTap", "Chart double-tapped.");

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Log.i("Translate / Move", "dX: " + dX + ", dY: " + dY);
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "END");
        // Passing null clears any highlighted bar, so the marker view disappears when a touch
        // gesture ends.
        barChart.highlightValues(null);
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.i("SingleTap", "Chart single-tapped.");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_simple_bar, container, false);
        context = getActivity();
        httpHelper = new MultipartUploader(getActivity());
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");

        // The chart is built in code rather than from the layout, so it is not visible until
        // ForecastTask adds it to chartContainer.
        barChart = new BarChart(getActivity());
        barChart.getDescription().setEnabled(false);
        barChart.setOnChartGestureListener(this);
        // The marker view is tied to this chart so it can draw beside whichever entry is
        // highlighted.
        ChartMarkerView mv = new ChartMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(barChart);
        barChart.setMarker(mv);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);

        barChart.getAxisRight().setEnabled(false);
        Typeface tfLight = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");
        // The container is looked up after the task starts; this works because onPostExecute runs
        // on the main thread only after onCreateView has returned.
        new ForecastTask().execute(new String[0]);
        chartContainer = (FrameLayout) view.findViewById(R.id.parentLayout);

        return view;
    }

    class ForecastTask extends AsyncTask {


        @Override
        protected void onPreExecute() {

            showWait(12);
        }

        private ForecastTask() {

        }

        protected String fetchForecast(String... urls) {
            // Unlike the daily list, this request uses fixed coordinates rather than
            // MainActivity's location.
            httpHelper.openConnection("http://api.openweathermap.org/data/2.5/forecast/daily?lat=21.1702&lon=72.8311&cnt=16&appid=YOUR_OPENWEATHERMAP_APP_ID");

            return httpHelper.readResponse();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchForecast((String[]) params);
        }

        @Override
        protected void onPostExecute(Object json) {
            showForecast((String) json);
        }

        protected void showForecast(String json) {
            Log.e("TAG", "onPostExecute: " + json);
            try {
                Gson parser = new Gson();

                Forecast forecast = parser.fromJson(new String(json), Forecast.class);

                if (forecast.getCod().equalsIgnoreCase("200")) {
                    ArrayList<Forecast.ForecastItem> forecastItemsList = new ArrayList<>();
                    forecastItemsList.addAll(forecast.getList());

                    Log.e("TAG", "onPostExecute: " + forecastItemsList.size());

                    // The legend sits inside the chart at the top right, stacked vertically; the
                    // second setTypeface call replaces the first, so the light face is the one
                    // used.
                    Legend l = barChart.getLegend();
                    l.setTypeface(regularTypeface);
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    l.setOrientation(Legend.LegendOrientation.VERTICAL);
                    l.setDrawInside(true);

                    l.setTypeface(lightTypeface);
                    l.setYOffset(0f);
                    l.setXOffset(50f);
                    l.setYEntrySpace(0f);
                    l.setTextSize(8f);

                    YAxis leftAxis = barChart.getAxisLeft();
                    leftAxis.setTypeface(regularTypeface);
                    // Bars are measured up from a fixed zero on the left axis.
                    leftAxis.setAxisMinimum(0f);

                    barChart.getAxisRight().setEnabled(false);


                    // set data
                    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                    // Day of year is 1-based in the device time zone, e.g. 1 February gives 32, so
                    // the axis runs from 32 to 40 and lines up with the x values buildChartData
                    // assigns.
                    int day = calendar.get(Calendar.DAY_OF_YEAR);
                    Log.e("TAG", "setData: " + calendar.toString() + " >> " + day);
                    int mult = day + 8;
                    DayAxisFormatter xAxisFormatter = new DayAxisFormatter(barChart);

                    XAxis xAxis = barChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setTypeface(lightTypeface);

                    xAxis.setValueFormatter(xAxisFormatter);
                    // Granularity 1 keeps the labels on whole days, one per x position.
                    xAxis.setGranularity(1f);

                    barChart.getXAxis().setAxisMinimum(day);
                    barChart.getXAxis().setAxisMaximum(day+8);

                    barChart.setData(buildChartData(1, day, 1, forecastItemsList));
                    // Bar width is a fraction of one x unit, which leaves a gap between
                    // neighbouring days.
                    barChart.getBarData().setBarWidth(0.40f);
                    // The chart is added only on success; on an error code or an exception the
                    // container stays empty.
                    chartContainer.addView(barChart);

                } else {

                    Toast.makeText(context, " >> " + forecast.getCod(), Toast.LENGTH_SHORT).show();
                }
                hideWait();
            } catch (Exception e) {
                hideWait();
                e.printStackTrace();
            }

        }

    }
}
