/*
 * Drives the three charts reached from the menu's Charts list and checks their data against
 * forecast replies that the tests fetch themselves. openChart taps the Charts menu item, taps a
 * row, and builds NewChatviewActivity from the recorded intent; each test then waits until the
 * chart has data. fetch and celsius, together with the Kelvin conversions, recompute the expected
 * values from the server JSON, so the expectations follow whatever the server returns. The tests
 * also cover a city whose request fails, tapping a bar to show the marker, a position outside the
 * list, and DayAxisFormatter's labels.
 */
package zone.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import unnamed.DayAxisFormatter;
import unnamed.HistoryCity;
import unnamed.NameValue;
import zone.weather.ui.activityes.MainActivity;
import zone.weather.ui.chats.NewChatviewActivity;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest extends AppTestSupport {

    /** From the menu's Charts list, taps the row and starts the activity that it asks for. */
    static NewChatviewActivity openChart(int row) throws Exception {
        // Milliseconds left until the next full hour. At 10:59:50, left is 10000, which is under
        // 20000, so the test sleeps 10.5 s and the app and the test read the same hour's forecast.
        long left = 3600000 - System.currentTimeMillis() % 3600000;
        if (left < 20000) Thread.sleep(left + 500); // the server's forecasts turn with the hour
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = (ListView) main.findViewById(R.id.left_drawer);
        // Rows are matched by name, so the position of the Charts item does not matter; the loop
        // has no break, so every matching row is clicked.
        for (int i = 0; i < menu.getCount(); i++) {
            if (main.getString(R.string.menu_charts).equals(((NameValue) menu.getItemAtPosition(i)).name)) shadowOf(menu).performItemClick(i);
        }
        // The Charts list exists only after the fragment from the click has been placed, which
        // happens on the main looper.
        waitFor(() -> main.findViewById(R.id.listView1) != null);
        ListView list = (ListView) main.findViewById(R.id.listView1);
        // Rows 0, 1 and 2 are what the tests use as the hourly line chart, the fixed-place bar
        // chart and the cities chart.
        assertEquals(3, list.getCount());
        shadowOf(list).performItemClick(row);
        // Robolectric only records the start, so the intent is taken from the shadow and the
        // activity is built by hand, with the extras that the list put into the intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        NewChatviewActivity chart = Robolectric.buildActivity(NewChatviewActivity.class, intent).setup().get();
        // The tapped row's item must equal the title string that the activity shows.
        assertEquals(list.getItemAtPosition(row), title(chart));
        return chart;
    }

    static String title(NewChatviewActivity a) {
        return ((TextView) a.findViewById(R.id.tv_tital)).getText().toString();
    }

    static JSONArray fetch(String path, HistoryCity c) throws Exception {
        // The path ends in "?" or "&" so the coordinates follow as query parameters; "forecast?"
        // gives "forecast?lat=21.1702&lon=72.8311" for SURAT.
        String url = "http://api.openweathermap.org/data/2.5/" + path + "lat=" + c.latitude + "&lon=" + c.longitude;
        // The "\\A" delimiter makes Scanner return the whole stream as one token; only the reply's
        // "list" array is kept.
        return new JSONObject(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next()).getJSONArray("list");
    }

    static List<Entry> bars(BarLineChartBase<?> chart, int set) {
        // Casts to DataSet to read its entries field directly.
        return ((DataSet) chart.getData().getDataSetByIndex(set)).entries;
    }

    /** Today's label, e.g. "16th Dec" (the formatter spells October "Okt"). */
    static String todayLabel() {
        LocalDate d = LocalDate.now();
        int n = d.getDayOfMonth();
        // 11, 12 and 13 take "th" despite their last digit: 21 gives "st", 12 gives "th", 22 gives
        // "nd".
        String th = n % 10 == 1 && n != 11 ? "st" : n % 10 == 2 && n != 12 ? "nd" : n % 10 == 3 && n != 13 ? "rd" : "th";
        // Locale.ENGLISH fixes the month names regardless of the device locale.
        return n + th + " " + d.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH).replace("Oct", "Okt");
    }

    static String xLabel(BarLineChartBase<?> chart) {
        XAxis x = chart.getXAxis();
        // Asks the chart's own installed formatter to label today's day of the year.
        return x.formatter.getFormattedValue(LocalDate.now().getDayOfYear(), x);
    }

    /** A city's day i as the cities chart shows it: day and night averaged, in whole °C. */
    static int celsius(HistoryCity c, int i) throws Exception {
        JSONObject t = fetch("forecast/daily?cnt=16&", c).getJSONObject(i).getJSONObject("temp");
        // Averages in Kelvin and then converts. The cast truncates toward zero: day 300.0 and
        // night 290.0 give 295.0 − 273.15 = 21.85, which is shown as 21.
        return (int) ((t.getDouble("day") + t.getDouble("night")) / 2 - 273.15);
    }

    @Test
    public void lineChartShowsTheInterpolatedHourlyForecastInFahrenheit() throws Exception {
        saveCities(SURAT);
        LineChart chart = (LineChart) openChart(0).findViewById(R.id.chart1);
        // The chart gets its data only after the forecast request returns, so the test waits for
        // it before reading points.
        waitFor(() -> chart.getData() != null);
        JSONArray list = fetch("forecast?", SURAT);
        List<Entry> points = bars(chart, 0);
        // 24 points come from eight 3-hourly readings with two in-between points each; reading
        // i/3+1 is also used, so the reply needs at least nine readings.
        assertEquals(24, points.size());
        for (int i = 0; i < 24; i++) {
            double now = list.getJSONObject(i / 3).getJSONObject("main").getDouble("temp");
            // c and n are the reading at i/3 and the one after it. With c = 300 and n = 303 at i =
            // 4, the point is 300*0.665 + 303*0.335 = 301.005 K.
            float c = (float) now, n = (float) list.getJSONObject(i / 3 + 1).getJSONObject("main").getDouble("temp");
            // two points between readings, weighted 2/3 to the nearer one
            double k = i % 3 == 0 ? now : i % 3 == 1 ? c * 2.66 / 4 + n * 1.34 / 4 : c * 1.34 / 4 + n * 2.66 / 4;
            assertEquals(i, points.get(i).x, 0);
            // The expected y is truncated Fahrenheit: 301.005 K is 27.855 °C, or 82.139 °F, so 82.
            // A delta of 0 requires an exact match.
            assertEquals((int) ((k - 273.15) * 9 / 5 + 32), points.get(i).y, 0);
        }
    }

    @Test
    public void barChartShowsEightDaysOfMinAndMaxForItsFixedPlace() throws Exception {
        saveCities(LONDON);
        FrameLayout frame = (FrameLayout) openChart(1).findViewById(R.id.parentLayout);
        // The bar chart is added as a child of parentLayout once its data arrives, so it is taken
        // from the frame rather than found by id.
        waitFor(() -> frame.getChildCount() > 0);
        BarChart chart = (BarChart) frame.getChildAt(0);
        // The expected values come from Surat although London is saved, so this chart must ignore
        // the saved cities.
        JSONArray days = fetch("forecast/daily?cnt=16&", SURAT);
        int day = LocalDate.now().getDayOfYear();
        List<Entry> bars = bars(chart, 0);
        // 16 bars: a min and a max for each of 8 days.
        assertEquals(16, bars.size());
        for (int i = 0; i < 16; i++) {
            double k = days.getJSONObject(i / 2).getJSONObject("temp").getDouble(i % 2 == 0 ? "min" : "max");
            // Both bars of a day share x = today's day of the year + i/2; i = 5 is day 2's max at
            // day + 2.
            assertEquals(day + i / 2, bars.get(i).x, 0);
            // Not truncated here, so the values are compared within 1e-3.
            assertEquals((k - 273.15) * 9 / 5 + 32, bars.get(i).y, 1e-3);
        }
        assertEquals(todayLabel(), xLabel(chart));
    }

    @Test
    public void citiesChartGroupsFiveDaysOfEachSavedCity() throws Exception {
        saveCities(SURAT, LONDON);
        BarChart chart = (BarChart) openChart(2).findViewById(R.id.chart1);
        waitFor(() -> chart.getData() != null);
        List<String> legend = new ArrayList<>();
        for (int k = 0; k < chart.getBarData().getDataSetCount(); k++) {
            String name = ((DataSet) chart.getBarData().getDataSetByIndex(k)).label;
            // Data sets with an empty label are skipped, so the list holds only the named city
            // sets, in chart order.
            if (!name.isEmpty()) legend.add(name);
        }
        assertEquals(Arrays.asList(SURAT.name, LONDON.name), legend);
        // The group width for a group space of 0.08 and a bar space of 0.03; each day's group sits
        // one group width further from today's day of the year.
        float group = chart.getBarData().getGroupWidth(0.08f, 0.03f), day = LocalDate.now().getDayOfYear();
        HistoryCity[] cities = {SURAT, LONDON};
        for (int k = 0; k < 2; k++) {
            List<Entry> bars = bars(chart, k);
            assertEquals(5, bars.size());
            for (int i = 0; i < 5; i++) {
                assertEquals(celsius(cities[k], i), bars.get(i).y, 0);
                // The bar for day 3 lies at day + 3g plus its offset inside the group, so dividing
                // by g and truncating gives back i.
                assertEquals(i, (int) ((bars.get(i).x - day) / group));
            }
        }
        assertEquals(todayLabel(), xLabel(chart));
    }

    @Test
    public void citiesChartLeavesAFailedCityEmptyAndLoadsAgainWhenItsViewIsMadeAgain() throws Exception {
        // NOWHERE sits between two good cities, so the test shows that its failure leaves only its
        // own set empty and does not shift the others.
        saveCities(SURAT, NOWHERE, LONDON);
        NewChatviewActivity a = openChart(2);
        BarChart chart = (BarChart) a.findViewById(R.id.chart1);
        waitFor(() -> chart.getData() != null);
        // The failed request must not leave the loading dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // One data set per saved city, in saved order; the failed city's set has no bars.
        assertEquals(Arrays.asList(5, 0, 5), Arrays.asList(bars(chart, 0).size(), bars(chart, 1).size(), bars(chart, 2).size()));
        assertEquals(celsius(LONDON, 0), bars(chart, 2).get(0).y, 0);

        // Detaching and attaching the fragment makes its view again, as coming back from a back stack does.
        FragmentManager fm = a.getSupportFragmentManager();
        Fragment shown = fm.findFragmentById(R.id.content_frame1);
        // commitNow runs each transaction at once, so the view is destroyed and made again before
        // findViewById.
        fm.beginTransaction().detach(shown).commitNow();
        fm.beginTransaction().attach(shown).commitNow();
        // This is a new chart view, so the wait below shows that the data was loaded again and not
        // kept from the old view.
        BarChart again = (BarChart) a.findViewById(R.id.chart1);
        waitFor(() -> again.getData() != null);
        assertEquals(Arrays.asList(5, 0, 5), Arrays.asList(bars(again, 0).size(), bars(again, 1).size(), bars(again, 2).size()));
    }

    @Test
    public void tappingABarShowsItsValueInTheMarker() throws Exception {
        saveCities(SURAT, LONDON);
        BarChart chart = (BarChart) openChart(2).findViewById(R.id.chart1);
        waitFor(() -> chart.getData() != null);
        // Drawing once into an off-screen bitmap makes the chart compute its content area and axis
        // range, which the tap position needs.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        XAxis x = chart.getXAxis();
        // Maps the x of London's third bar to pixels: its fraction of the axis range times the
        // content width, plus the left edge. An x halfway between min and max lands at area.left +
        // width/2.
        float tapX = chart.area.left + (bars(chart, 1).get(2).x - x.min) / (x.max - x.min) * chart.area.width();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same point make a tap, placed at the vertical middle of the
            // content area.
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, tapX, chart.area.centerY(), 0));
        }
        TextView shown = (TextView) chart.marker.findViewById(R.id.tvContent);
        // The marker shows that bar's value as whole °C.
        assertEquals(String.valueOf(celsius(LONDON, 2)), shown.getText().toString());
    }

    @Test
    public void positionOutsideTheListLeavesTheFrameEmptyAndHomeCloses() {
        // Position 3 is past the three chart rows.
        Intent intent = new Intent(context(), NewChatviewActivity.class).putExtra("pos", 3);
        NewChatviewActivity a = Robolectric.buildActivity(NewChatviewActivity.class, intent).setup().get();
        // No chart is added for an unknown position.
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.content_frame1)).getChildCount());
        assertEquals(a.getString(R.string.tital_search_location), title(a));
        // The Home item must finish the activity.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }

    @Test
    public void dayAxisLabelsNameTheDayOrInAWideRangeTheYear() {
        BarChart chart = new BarChart(context());
        DayAxisFormatter f = new DayAxisFormatter(chart);
        XAxis x = chart.getXAxis();
        // A narrow range of 1 to 31 gives labels with the day of the month.
        x.setAxisMinimum(1);
        x.setAxisMaximum(31);
        assertEquals("16th Dec", f.getFormattedValue(350, x));
        assertEquals("31st Jan", f.getFormattedValue(31, x));
        assertEquals("1st Feb", f.getFormattedValue(32, x));
        assertEquals("2nd Mar", f.getFormattedValue(61, x)); // 28 days in February
        // Widening the range to 400 switches the labels to month and year; day 400 falls in the
        // next year's February.
        x.setAxisMaximum(400);
        assertEquals("Dec 2016", f.getFormattedValue(350, x));
        assertEquals("Feb 2017", f.getFormattedValue(400, x));
    }
}
