/*
 * Shows the next hours of temperature as a line chart. onCreateView styles the chart, attaches a
 * ChartMarkerView and starts a ForecastTask. The task fetches the forecast for MainActivity's
 * latitude and longitude on a background thread, then parses it with Gson on the UI thread. The
 * parsed list is densified by inserting two weighted points between neighbouring entries, and
 * setData plots the first 24 of them in Celsius or Fahrenheit, as HomeWeatherFragment.isMetric
 * says. WaitFragment's wait indicator is shown before the request and hidden on every path of
 * onPostExecute.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import zone.weather.R;
import zone.weather.ui.activityes.MainActivity;

/**
 * Line chart of the hourly temperature forecast.
 */
public class LineChartFragment extends WaitFragment implements OnChartGestureListener,
        OnChartValueSelectedListener {

    /**
     * Loaded in onCreateView before the task starts, and applied to the axes and legend in
     * onPostExecute.
     */
    protected Typeface lightTypeface;
    /**
     * Created again for each view in onCreateView; doInBackground uses it to open the request and
     * read the reply.
     */
    MultipartUploader weatherApi;
    private Typeface regularTypeface;
    private LineChart chart;

    public LineChartFragment() {


    }

    public static Fragment newInstance() {
        return new LineChartFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_simple_line, container, false);

        weatherApi = new MultipartUploader(getActivity());

        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");

        chart = (LineChart) view.findViewById(R.id.chart1);

        chart.setOnChartGestureListener(this);
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);

        chart.getDescription().setEnabled(false);


        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setPinchZoom(true);


        // The marker shows the selected entry's y value as a whole number, centred above the
        // touched point by ChartMarkerView.getOffset.
        ChartMarkerView mv = new ChartMarkerView(getActivity(), R.layout.custom_marker_view);

        // Set the marker to the chart
        mv.setChartView(chart);
        chart.setMarker(mv);



        // Only the left axis is drawn; it is styled once data arrives.
        chart.getAxisRight().setEnabled(false);
        // The task starts last, after the chart and typefaces exist, because onPostExecute uses
        // both. Each new view starts a new request.
        ForecastTask weatherDataTask = new ForecastTask();
        weatherDataTask.execute();


        return view;

    }

    /**
     * These listener bodies stay empty because this chart needs no reaction to selections or
     * gestures.
     */
    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }


    /**
     * Builds 24 entries with x from 0 to 23, converting each Kelvin temp with TemperatureConverter
     * and truncating it to whole degrees with intValue. responseForecast needs at least 24 items
     * or get(i) throws; that happens inside onPostExecute's try and is caught there.
     */
    private void setData(int count, float range, ArrayList<ForecastEntry> responseForecast) {

        ArrayList<Entry> values = new ArrayList<>();
        Log.e("TAG", "setData: " + count);
        for (int i = 0; i < 24; i++) {

            if (HomeWeatherFragment.isMetric) {
                float va2 = Float.valueOf(TemperatureConverter.kelvinToCelsius(responseForecast.get(i).getMain().getTemp()).intValue());
                values.add(new Entry(i, va2));
            } else {
                float va2 = Float.valueOf(TemperatureConverter.kelvinToFahrenheit(responseForecast.get(i).getMain().getTemp()).intValue());
                values.add(new Entry(i, va2));
            }


        }

        LineDataSet set1;

        // A chart that already holds data keeps its styled first set and only swaps its values.
        // Both notify calls are needed so the data recomputes its bounds and the chart its layout.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset
            set1 = new LineDataSet(values, "x = hours(time) y = Temperature(" + (HomeWeatherFragment.isMetric ? "Celsius" : "Fahrenheit") + ")");

            set1.enableDashedLine(10f, 5f, 0f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
            set1.setFormSize(25f);

            // set the filled area
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
        }
    }

    /**
     * An inner class, so it reaches this fragment's weatherApi, chart and wait indicator.
     */
    class ForecastTask extends
            AsyncTask<String, Void, String> {

        private ForecastTask() {
        }

        protected void onPreExecute() {
            showWait(12);
        }


        /**
         * Runs off the UI thread. The urls argument is ignored; the location is read from
         * MainActivity when the task runs, not when it was created.
         */
        protected String doInBackground(String... urls) {

            weatherApi.openConnection("http://api.openweathermap.org/data/2.5/forecast?lat=" +
                    MainActivity.latitude +
                    "&lon=" +
                    MainActivity.longitude +
                    "&appid=YOUR_API_KEY");


            String response = weatherApi.readResponse();


            return response;


        }

        /**
         * Runs on the UI thread. A null or malformed response throws inside the try, and the catch
         * still hides the wait indicator.
         */
        protected void onPostExecute(String response) {
            Log.e("TAG", "onPostExecute: " + response);
            try {
                Gson gson = new Gson();

                WeatherForecastResponse responseForecast = gson.fromJson(new String(response), WeatherForecastResponse.class);

                // Any code other than "200" is shown as a toast, and nothing is charted.
                if (responseForecast.getCod().equalsIgnoreCase("200")) {
                    ArrayList<ForecastEntry> mList = new ArrayList<>();

                    ArrayList<ForecastEntry> mLL = new ArrayList<>();

                    mLL.addAll(responseForecast.getList());

                    // Each entry j that has a successor adds itself and then two points, so N
                    // entries give 3(N-1): 40 become 117. The last source entry is never added on
                    // its own.
                    for (int j = 0; j < mLL.size(); j++) {
                        if ((j + 1) < mLL.size()) {

                            // inserts two interpolated entries between each entry and the next one


                            ForecastEntry mListNew2 = new ForecastEntry();

                            ForecastEntry mListNew3 = new ForecastEntry();



                            ForecastEntry list = mLL.get(j);

                            ForecastEntry listNew = mLL.get(j + 1);

                            long time = list.getDt();
                            Log.e("TAG", "onPostExecute>>>L: " + list);

                            // Each new entry starts with fields copied from one neighbour, and
                            // only main and dt are replaced below. The first inserted point
                            // therefore keeps the current entry's weather and the second keeps the
                            // next entry's.
                            mListNew3.setMain(list.getMain());
                            mListNew3.setWeather(list.getWeather());
                            mListNew3.setClouds(list.getClouds());
                            mListNew3.setWind(list.getWind());
                            mListNew3.setRain(list.getRain());
                            mListNew3.setSys(list.getSys());

                            mListNew2.setMain(listNew.getMain());
                            mListNew2.setWeather(listNew.getWeather());
                            mListNew2.setClouds(listNew.getClouds());
                            mListNew2.setWind(listNew.getWind());
                            mListNew2.setRain(listNew.getRain());
                            mListNew2.setSys(listNew.getSys());

                            // weighted averages of the current and the next temperature
                            float mTempCurr = Float.valueOf(list.getMain().getTemp());
                            float mTempNext = Float.valueOf(listNew.getMain().getTemp());

                            // The weights 2.66 and 1.34 out of 4 place the points about a third
                            // and two thirds of the way from current to next: 280 and 284 give
                            // 281.34 and 282.66.
                            double tempvalue1 = (mTempCurr * 2.66) / 4 + (mTempNext * 1.34) / 4;

                            Log.e("TAG", "temp166:>> " + mTempCurr + " >> " + mTempNext + "  >> " + tempvalue1);

                            float mTempCurr2 = Float.valueOf(list.getMain().getTemp());
                            float mTempNext2 = Float.valueOf(listNew.getMain().getTemp());

                            double tempvalue2 = (mTempCurr2 * 1.34) / 4 + (mTempNext2 * 2.66) / 4;


                            Log.e("TAG", "temp244:>> " + mTempCurr2 + " >> " + mTempNext2 + "  >> " + tempvalue2);

                            // A new Main is used so the source entry's Main, whose reference was
                            // copied above, keeps its own temp.
                            Main mmain1 = new Main();
                            mmain1.setTemp(String.valueOf(tempvalue1));
                            mListNew3.setMain(mmain1);
                            // Both inserted times are offsets from the current entry's dt, +3600
                            // here and +7200 below.
                            mListNew3.setDt(time + 3600);

                            mList.add(list);
                            mList.add(mListNew3);

                            mListNew2.setDt(time + (3600 * 2));

                            Main mmain2 = new Main();
                            mmain2.setTemp(String.valueOf(tempvalue2));
                            mListNew2.setMain(mmain2);
                            mList.add(mListNew2);

                            Log.e("TAG", "mListNew1: New " + mListNew3.toString());
                            Log.e("TAG", "mListNew2:NEw " + mListNew2.toString());

                        }
                    }

                    // setData reads only the first 24 densified entries, so at least nine source
                    // entries are needed (3 × 8 = 24).
                    setData(mList.size(), 5, mList);

                    // The axes, legend and animation are configured after setData, so they apply
                    // to the data just attached.
                    chart.animateX(2500);

                    YAxis leftAxis = chart.getAxisLeft();
                    leftAxis.setTypeface(lightTypeface);

                    leftAxis.setSpaceTop(30f);
                    leftAxis.setSpaceBottom(30f);
                    leftAxis.setDrawZeroLine(false);

                    XAxis xAxis = chart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

                    xAxis.setTypeface(lightTypeface);


                    Legend l = chart.getLegend();

                    // modify the legend ...
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    l.setOrientation(Legend.LegendOrientation.VERTICAL);
                    l.setDrawInside(true);
                    l.setTypeface(lightTypeface);
                    l.setYOffset(0f);
                    l.setXOffset(10f);
                    l.setYEntrySpace(0f);
                    l.setTextSize(8f);

                    // xAxis2 is the same XAxis object as xAxis. Granularity 1 keeps its labels on
                    // whole x values.
                    XAxis xAxis2 = chart.getXAxis();

                    xAxis2.setTypeface(lightTypeface);
                    xAxis2.setGranularity(1f);
                    xAxis2.setGranularityEnabled(true);
                    xAxis2.setCenterAxisLabels(true);
                    xAxis2.setAxisMinimum(1f);
                    YAxis leftAxis2 = chart.getAxisLeft();
                    leftAxis2.setTypeface(lightTypeface);
                    leftAxis2.setValueFormatter(new LargeValueFormatter());
                    leftAxis2.setDrawGridLines(false);
                    leftAxis2.setSpaceTop(30f);
                    leftAxis2.setAxisMinimum(0f);
                } else {
                    Toast.makeText(getActivity(), " >> " + responseForecast.getCod(), Toast.LENGTH_SHORT).show();
                }
                // Reached on both the success and the error-code paths, so the indicator from
                // onPreExecute is always removed.
                hideWait();

            } catch (Exception ee) {
                hideWait();
                ee.printStackTrace();
            }
        }
    }
}
