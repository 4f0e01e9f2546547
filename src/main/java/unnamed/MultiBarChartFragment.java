/*
 * Compares daily temperatures for up to four saved cities as a grouped bar chart. onCreateView
 * styles the chart and calls fetchHistoryForecasts. That method reads the saved history, or falls
 * back to MainActivity's current city, resets the four slot lists and starts one DailyForecastTask
 * per city, at most four. Each task's onPostExecute runs on the UI thread and stores its reply in
 * the slot that fetchedCount points to; once fetchedCount reaches requestCount, it calls
 * setBarData. setBarData turns five days from each filled slot into bar sets, groups them from
 * today's day of the year and labels the x axis with DayAxisFormatter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import zone.weather.R;
import zone.weather.ui.activityes.MainActivity;

/**
 * Grouped bar chart of the daily forecasts for up to four cities from the search history.
 */
public class MultiBarChartFragment extends WaitFragment implements OnChartGestureListener, OnChartValueSelectedListener {

    /**
     * One instance is shared by every DailyForecastTask. Each doInBackground opens a connection on
     * it and then reads that reply.
     */
    MultipartUploader weatherApi;
    /**
     * Kept from onCreateView for the error toast shown in onPostExecute.
     */
    Context context;
    protected Typeface lightTypeface;
    /**
     * Holds all saved cities in history order. setBarData reads its size and names even when more
     * than four are stored, while only the first four are fetched.
     */
    ArrayList<HistoryCity> historyCities = new ArrayList<>();
    private Typeface regularTypeface;
    private BarChart chart;
    /**
     * Counts replies, failed ones included, and picks which slot the next one fills. Slots
     * therefore fill in completion order, not history order.
     */
    private int fetchedCount = 0;
    /**
     * The number of tasks started, from 1 to 4; the chart is built when fetchedCount reaches it.
     */
    private int requestCount = 0;
    /**
     * The slot lists are read by setBarData; a slot left empty yields a bar set with no values.
     */
    ArrayList<Forecast.ForecastItem> firstForecasts = new ArrayList<>();
    ArrayList<Forecast.ForecastItem> secondForecasts = new ArrayList<>();
    ArrayList<Forecast.ForecastItem> thirdForecasts = new ArrayList<>();
    ArrayList<Forecast.ForecastItem> fourthForecasts = new ArrayList<>();

    private String[] companyNames = new String[]{
            "Company A", "Company B", "Company C", "Company D", "Company E", "Company F"
    };

    public static Fragment newInstance() {
        return new MultiBarChartFragment();
    }

    /**
     * Fetches urls[0]. Each reply advances fetchedCount, a failed one without filling its slot,
     * and when it equals requestCount the chart is built once and the wait indicator hidden.
     */
    public class DailyForecastTask extends
            AsyncTask<String, Void, String> {


        protected void onPreExecute() {

        }

        /**
         * Runs off the UI thread; only urls[0] is used.
         */
        protected String doInBackground(String... urls) {

            weatherApi.openConnection(urls[0]);

            String response = weatherApi.readResponse();
            return response;


        }

        protected void onPostExecute(String response) {
            Log.e("TAG", "onPostExecute...: " + response);


            try {
                Gson gson = new Gson();
                Forecast responseForecast = gson.fromJson(new String(response), Forecast.class);
                if (responseForecast.getCod().equalsIgnoreCase("200")) {
                    ArrayList<Forecast.ForecastItem> mList = new ArrayList<>();
                    ArrayList<Forecast.ForecastItem> mLL = new ArrayList<>();
                    mLL.addAll(responseForecast.getList());
                    Log.e("TAG", "onPostExecute: " + mLL.size());
                    // Only counts 0 to 3 have a slot, and requestCount never exceeds 4, so every
                    // reply before the chart is built finds one.
                    if (fetchedCount == 0) {
                        firstForecasts.addAll(responseForecast.getList());
                    } else if (fetchedCount == 1) {
                        secondForecasts.addAll(responseForecast.getList());
                    } else if (fetchedCount == 2) {
                        thirdForecasts.addAll(responseForecast.getList());
                    } else if (fetchedCount == 3) {
                        fourthForecasts.addAll(responseForecast.getList());
                    }
                    fetchedCount++;
                    Log.e("TAG", "onPostExecute:count " + fetchedCount + " >>> " + requestCount);
                    // Testing equality rather than >= means setBarData runs once per load. All
                    // onPostExecute calls run on the UI thread, so the counter needs no locking.
                    if (fetchedCount == requestCount) {
                        hideWait();
                        setBarData();
                    }
                } else {
                    Toast.makeText(context, " >> " + responseForecast.getCod(), Toast.LENGTH_SHORT).show();
                    // The city still counts, with its slot left empty, so the others are charted.
                    if (++fetchedCount == requestCount) {
                        hideWait();
                        setBarData();
                    }
                }


            } catch (Exception ee) {

                ee.printStackTrace();
                // A failed request, such as a null response, counts the same way. Once the chart
                // is built, a failure inside setBarData is past requestCount and is not retried.
                if (++fetchedCount == requestCount) {
                    hideWait();
                    setBarData();
                }
            }

        }
    }

    /**
     * Run from onCreateView after the chart and context are set, because the tasks it starts
     * finish into setBarData and the toast.
     */
    private void fetchHistoryForecasts() {


        // A view made again for this fragment starts a new load from empty slots.
        fetchedCount = 0;
        firstForecasts.clear();
        secondForecasts.clear();
        thirdForecasts.clear();
        fourthForecasts.clear();
        historyCities.clear();
        // The stored history is parsed only when the saved string has content; otherwise
        // historyCities stays empty and the fallback below applies.
        String storedHistroy = PrefsUtil.getString(getActivity(), "history_data");
        if (!storedHistroy.equals("") && !storedHistroy.isEmpty()) {
            ArrayList<HistoryCity> tempHistory = PrefsUtil.fromJsonHistory(storedHistroy);
            historyCities = tempHistory;

        }
        // With no saved cities, the current location becomes the single city, so requestCount is
        // never 0 and setBarData always has at least one name.
        if (historyCities.size() <= 0) {
            historyCities.add(new HistoryCity(MainActivity.cityName, String.valueOf(MainActivity.latitude), String.valueOf(MainActivity.longitude)));
        }
        requestCount = historyCities.size();
        Log.e("TAG", "GetHistoryData: " + requestCount + ">>" + historyCities.size());
        // Caps the requests at four, the number of slots: six saved cities start four tasks, one
        // for each of the first four.
        if (requestCount > 3) {
            requestCount = 4;
        }
        // Shown once for the whole batch and hidden when the last reply is counted.
        showWait(12);

        for (int i = 0; i < requestCount; i++) {
            Log.e("TAG", "GetHistoryData: " + historyCities.get(i).toString());
            // Each task gets its own URL, built from that city's stored coordinates.
            new DailyForecastTask().execute("http://api.openweathermap.org/data/2.5/forecast/daily?lat=" + historyCities.get(i).latitude + "&lon=" + historyCities.get(i).longitude + "&cnt=16&appid=YOUR_API_KEY");


        }
    }

    /**
     * Takes days 0 to 4 of every non-empty slot, so such a slot needs at least five items or
     * get(i) throws. Each bar averages getDay() and getNight() before conversion: 290 and
     * 284 average to 287. Conversion is then truncated toward zero.
     */
    private void setBarData() {
        // Today's day of the year, in the default time zone, is the x origin. DayAxisFormatter
        // reads x values as days of the year, so x 40 is labelled 9th Feb.
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        int currentDayInt = c.get(Calendar.DAY_OF_YEAR);


        Log.e("TAG", "setData: " + c.toString() + " >> " + currentDayInt);
        int total5Days = currentDayInt + 5;

        ArrayList<BarEntry> yVals1;
        ArrayList<BarEntry> yVals2;
        ArrayList<BarEntry> yVals3;
        ArrayList<BarEntry> yVals4;
        yVals1 = new ArrayList<>();
        yVals2 = new ArrayList<>();
        yVals3 = new ArrayList<>();
        yVals4 = new ArrayList<>();

        for (int i = 0; i < 5; i++) {

            // An empty slot is skipped, so a city whose reply failed adds no bars while the others
            // still fill their positions.
            if (firstForecasts.size() > 0) {
                double tempdb1 = (Double.parseDouble(firstForecasts.get(i).getTemp().getDay()) + Double.parseDouble(firstForecasts.get(i).getTemp().getNight())) / 2.00;
                // Each entry keeps its item's dt as the entry's data object.
                yVals1.add(new BarEntry(i, Float.parseFloat(String.valueOf(TemperatureConverter.kelvinToCelsius(String.valueOf(tempdb1)).intValue())), firstForecasts.get(i).getDt().toString()));
            }
            if (secondForecasts.size() > 0) {
                double tempdb2 = (Double.parseDouble(secondForecasts.get(i).getTemp().getDay()) + Double.parseDouble(secondForecasts.get(i).getTemp().getNight())) / 2;
                yVals2.add(new BarEntry(i, Float.parseFloat(String.valueOf(TemperatureConverter.kelvinToCelsius(String.valueOf(tempdb2)).intValue())), secondForecasts.get(i).getDt()));

            }
            if (thirdForecasts.size() > 0) {
                double tempdb3 = (Double.parseDouble(thirdForecasts.get(i).getTemp().getDay()) + Double.parseDouble(thirdForecasts.get(i).getTemp().getNight())) / 2;
                yVals3.add(new BarEntry(i, Float.parseFloat(String.valueOf(TemperatureConverter.kelvinToCelsius(String.valueOf(tempdb3)).intValue())), thirdForecasts.get(i).getDt()));

            }
            if (fourthForecasts.size() > 0) {
                double tempdb4 = (Double.parseDouble(fourthForecasts.get(i).getTemp().getDay()) + Double.parseDouble(fourthForecasts.get(i).getTemp().getNight())) / 2;
                yVals4.add(new BarEntry(i, Float.parseFloat(String.valueOf(TemperatureConverter.kelvinToCelsius(String.valueOf(tempdb4)).intValue())), fourthForecasts.get(i).getDt()));

            }

        }

        Legend leg = chart.getLegend();


        // On a rebuild all four sets exist, because the else branch always creates four; only
        // their values change.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {


            BarDataSet set2 = (BarDataSet) chart.getData().getDataSetByIndex(1);
            BarDataSet set3 = (BarDataSet) chart.getData().getDataSetByIndex(2);
            BarDataSet set4 = (BarDataSet) chart.getData().getDataSetByIndex(3);

            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);

            set1.setValues(yVals1);
            set2.setValues(yVals2);
            set3.setValues(yVals3);
            set4.setValues(yVals4);

            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {

            // fetchHistoryForecasts always leaves at least one city, so one branch runs and all
            // four sets are non-null. Sets beyond the number of saved cities get an empty label
            // and no values, but they still count as sets, so every group keeps four bar
            // positions.
            BarDataSet set1 = null, set2 = null, set3 = null, set4 = null;
            if (historyCities.size() > 3) {

                // create 4 DataSets


                set1 = new BarDataSet(yVals1, historyCities.get(0).name);
                set1.setColor(Color.rgb(104, 241, 175));


                set2 = new BarDataSet(yVals2, historyCities.get(1).name);
                set2.setColor(Color.rgb(164, 228, 251));
                set3 = new BarDataSet(yVals3, historyCities.get(2).name);
                set3.setColor(Color.rgb(242, 247, 158));
                set4 = new BarDataSet(yVals4, historyCities.get(3).name);
                set4.setColor(Color.rgb(255, 102, 0));

            } else if (historyCities.size() == 3) {

                // create 4 DataSets


                set1 = new BarDataSet(yVals1, historyCities.get(0).name);
                set1.setColor(Color.rgb(104, 241, 175));
                set2 = new BarDataSet(yVals2, historyCities.get(1).name);
                set2.setColor(Color.rgb(164, 228, 251));
                set3 = new BarDataSet(yVals3, historyCities.get(2).name);
                set3.setColor(Color.rgb(242, 247, 158));
                set4 = new BarDataSet(yVals4, "");
                set4.setColor(Color.rgb(255, 102, 0));


            } else if (historyCities.size() == 2) {

                // create 4 DataSets


                set1 = new BarDataSet(yVals1, historyCities.get(0).name);
                set1.setColor(Color.rgb(104, 241, 175));
                set2 = new BarDataSet(yVals2, historyCities.get(1).name);
                set2.setColor(Color.rgb(164, 228, 251));
                set3 = new BarDataSet(yVals3, "");
                set3.setColor(Color.rgb(242, 247, 158));
                set4 = new BarDataSet(yVals4, "");
                set4.setColor(Color.rgb(255, 102, 0));


            } else if (historyCities.size() == 1) {

                // create 4 DataSets


                set1 = new BarDataSet(yVals1, historyCities.get(0).name);
                set1.setColor(Color.rgb(104, 241, 175));
                set2 = new BarDataSet(yVals2, "");
                set2.setColor(Color.rgb(164, 228, 251));
                set3 = new BarDataSet(yVals3, "");
                set3.setColor(Color.rgb(242, 247, 158));
                set4 = new BarDataSet(yVals4, "");
                set4.setColor(Color.rgb(255, 102, 0));


            }


            // LargeValueFormatter shortens the bar value labels, which use the light typeface
            // loaded in onCreateView.
            BarData data = new BarData(set1, set2, set3, set4);
            data.setValueFormatter(new LargeValueFormatter());
            data.setValueTypeface(lightTypeface);

            chart.setData(data);
        }
        XAxis xAxis2 = chart.getXAxis();
        // The x range starts at today's day and ends five group widths later, so the five groups
        // that groupBars lays out from the same start fill it. getGroupWidth and groupBars must
        // get the same group space, 0.08, and bar space, 0.03.
        xAxis2.setAxisMinimum(currentDayInt);

        DayAxisFormatter xAxisFormatter = new DayAxisFormatter(chart);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(lightTypeface);
        xAxis.setValueFormatter(xAxisFormatter);


        chart.getXAxis().setAxisMaximum(currentDayInt + chart.getBarData().getGroupWidth(0.08f, 0.03f) * 5);

        // Moves each set's bars from x 0 to 4 into consecutive groups starting at currentDayInt;
        // the data must already be on the chart.
        chart.groupBars(currentDayInt, 0.08f, 0.03f);


        // Redraws the chart with the new data and axis range.
        chart.invalidate();
    }


    /**
     * The chart, context and typefaces are set before fetchHistoryForecasts, because the tasks'
     * onPostExecute uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_multi_bar_chat, container, false);
        weatherApi = new MultipartUploader(getActivity());

        context = getActivity();
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");

        chart = (BarChart) view.findViewById(R.id.chart1);
        chart.setOnChartValueSelectedListener(this);


        chart.getDescription().setEnabled(false);


        chart.setPinchZoom(false);

        chart.setDrawBarShadow(false);

        chart.setDrawGridBackground(false);


        ChartMarkerView mv = new ChartMarkerView(getActivity(), R.layout.custom_marker_view);

        // Set the marker to the chart
        mv.setChartView(chart);
        chart.setMarker(mv);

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

        XAxis xAxis2 = chart.getXAxis();

        xAxis2.setTypeface(lightTypeface);
        xAxis2.setGranularity(1f);
        xAxis2.setGranularityEnabled(true);
        xAxis2.setCenterAxisLabels(true);
        // setBarData later resets this x minimum to today's day of the year.
        xAxis2.setAxisMinimum(1f);
        YAxis leftAxis2 = chart.getAxisLeft();
        leftAxis2.setTypeface(lightTypeface);
        leftAxis2.setValueFormatter(new LargeValueFormatter());
        leftAxis2.setDrawGridLines(false);
        leftAxis2.setSpaceTop(30f);
        leftAxis2.setAxisMinimum(0f);


        // Only the left axis is drawn.
        chart.getAxisRight().setEnabled(false);

        fetchHistoryForecasts();

        return view;
    }


    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "START");
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "END");

        // Passing null clears every highlight, which also hides the ChartMarkerView drawn for it.
        chart.highlightValues(null);

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Log.i("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Log.i("DoubleTap", "Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.i("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Log.i("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Log.i("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Log.i("Translate / Move", "dX: " + dX + ", dY: " + dY);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }
}
