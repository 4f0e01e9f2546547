/*
 * Checks the Hourly and Daily lists against the JSON reply that the app itself logged. start saves
 * a city, builds MainActivity and waits until the home lookup has stored a time zone or has shown
 * the 404 toast; open taps a drawer item by name and waits for the list's adapter. reply takes the
 * last logged reply whose text holds a marker, so the expectations follow that reply, and date
 * formats times in the zone the app stored. The hourly tests check the two hours inserted after
 * each 3-hour entry, and the daily test checks 16 rows.
 */
package zone.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import unnamed.ForecastEntry;
import unnamed.HistoryCity;
import unnamed.MenuAdapter;
import unnamed.PrefsUtil;
import zone.weather.ui.activityes.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ForecastListsTest extends AppTestSupport {

    /**
     * Set by start; click and open read it, so start must run first.
     */
    MainActivity activity;

    static String tz() {
        // Empty until a lookup has stored a zone.
        return PrefsUtil.getString(context(), "timezooneid");
    }

    static String date(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone(tz()));
        return f.format(new Date(ms));
    }

    static int fahrenheit(double kelvin) {
        return (int) ((kelvin - 273.15) * 9 / 5 + 32);
    }

    static double temp(JSONArray list, int i) throws Exception {
        // Parsed through float, so the expected values carry float rounding.
        return Float.parseFloat(list.getJSONObject(i).getJSONObject("main").getString("temp"));
    }

    /** The reply the app logged last whose text holds the marker. */
    static JSONObject reply(String marker) throws Exception {
        String found = null;
        // Keeps the last match, so a later reply of the same kind wins; if nothing matches, found
        // stays null and substring throws.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            if (item.msg.startsWith("onPostExecute: ") && item.msg.contains(marker)) found = item.msg;
        }
        return new JSONObject(found.substring("onPostExecute: ".length()));
    }

    /** Starts the app at Home, as a user does, and waits for its reading (or its error toast). */
    void start(HistoryCity city) {
        saveCities(city);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Either outcome ends the wait: a stored zone after a good lookup, or the " >> 404" toast
        // for a place with no city near.
        waitFor(() -> !tz().isEmpty() || " >> 404".equals(ShadowToast.getTextOfLatestToast()));
    }

    void click(int name) {
        ListView menu = (ListView) activity.findViewById(R.id.left_drawer);
        int p = 0;
        while (!((MenuAdapter) menu.getAdapter()).getItemAt(p).name.equals(activity.getString(name))) p++;
        shadowOf(menu).performItemClick(p);
    }

    ListAdapter open(int name, int list) {
        click(name);
        // Waits for both the view and its adapter, since the list can exist before its data is
        // set.
        waitFor(() -> activity.findViewById(list) != null && ((ListView) activity.findViewById(list)).getAdapter() != null);
        return ((ListView) activity.findViewById(list)).getAdapter();
    }

    static String text(View row, int id) {
        // Reuses HomeWeatherTest's helper.
        return HomeWeatherTest.text(row, id);
    }

    @Test
    public void hourlyShowsTheServerEntriesWithTwoHoursBetweenEachPair() throws Exception {
        start(LONDON);
        ListAdapter adapter = open(R.string.menu_hourly, R.id.hourly_list);
        // The marker picks the logged reply that holds dt_txt fields.
        JSONObject reply = reply("dt_txt");
        JSONArray e = reply.getJSONArray("list");
        // The reading cached by the home lookup; row 0 shows it instead of a forecast entry.
        double cachedTemp = new JSONObject(PrefsUtil.getString(context(), "cureent_weather_json")).getJSONObject("main").getDouble("temp");
        assertEquals(activity.getString(R.string.tital_hourly) + "\n" + reply.getJSONObject("city").getString("name"), MainActivity.titleView.getText().toString());
        assertEquals(24, adapter.getCount());
        for (int i = 0; i < 24; i++) {
            // k is the forecast entry and r the hour step after it; i = 7 gives k = 2, r = 1, one
            // hour after entry 2.
            int k = i / 3, r = i % 3;
            long before = System.currentTimeMillis();
            View row = adapter.getView(i, null, null);
            String time = text(row, R.id.tv_time);
            if (i == 0) {
                // Row 0 shows the current time; either side of getView is accepted in case the
                // minute turns during the call.
                assertTrue(time.equals(date(before, "hh:mm aa")) || time.equals(date(System.currentTimeMillis(), "hh:mm aa")));
            } else {
                // For r = 2 the row shows the entry's time + 7200 s.
                assertEquals(date((e.getJSONObject(k).getLong("dt") + r * 3600) * 1000, "hh:mm aa"), time);
            }
            double t1 = temp(e, k), t2 = temp(e, k + 1);
            // With t1 = 290 and t2 = 296 at r = 2, the row shows (290*1.34 + 296*2.66)/4 = 293.99
            // K, which becomes 69.512 °F and is shown as 69.
            double kelvin = i == 0 ? cachedTemp : r == 0 ? t1 : r == 1 ? (t1 * 2.66 + t2 * 1.34) / 4 : (t1 * 1.34 + t2 * 2.66) / 4;
            assertEquals(fahrenheit(kelvin) + " °F", text(row, R.id.tv_weather));
            // (i+1)/3 takes the weather kind from the next entry when r = 2: i = 2 uses entry 1,
            // while i = 1 uses entry 0.
            JSONObject kind = e.getJSONObject((i + 1) / 3).getJSONArray("weather").getJSONObject(0);
            assertEquals(kind.getString("main"), text(row, R.id.tv_weather_type));
            // The background is the drawable named "bg_" plus the entry's icon, looked up by name.
            int bg = context().getResources().getIdentifier("bg_" + kind.getString("icon"), "drawable", context().getPackageName());
            assertEquals(bg, shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void hourlyListsTheForecastWhenNoReadingIsCached() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The network is removed first, so the home lookup fails and nothing is cached; it is
        // restored before Hourly opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        saveCities(LONDON);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefsUtil.getString(context(), "cureent_weather_json"));
        shadowOf(cm).setActiveNetworkInfo(network);
        ListAdapter adapter = open(R.string.menu_hourly, R.id.hourly_list);
        assertEquals(24, adapter.getCount());
        // With no cached reading, row 0 shows entry 0's temperature.
        assertEquals(fahrenheit(temp(reply("dt_txt").getJSONArray("list"), 0)) + " °F", text(adapter.getView(0, null, null), R.id.tv_weather));
    }

    @Test
    public void interpolatedHoursWeighTheNearerEntryByTwoThirds() throws Exception {
        start(SURAT);
        ListAdapter adapter = open(R.string.menu_hourly, R.id.hourly_list);
        JSONArray e = reply("dt_txt").getJSONArray("list");
        // Stops one entry before the end, because each pair also needs the next entry.
        for (int k = 0; k + 1 < e.length(); k++) {
            ForecastEntry first = (ForecastEntry) adapter.getItem(3 * k + 1), second = (ForecastEntry) adapter.getItem(3 * k + 2);
            assertEquals(temp(e, k) * 2.66 / 4 + temp(e, k + 1) * 1.34 / 4, Double.parseDouble(first.getMain().getTemp()), 1e-9);
            assertEquals(temp(e, k) * 1.34 / 4 + temp(e, k + 1) * 2.66 / 4, Double.parseDouble(second.getMain().getTemp()), 1e-9);
            // The second inserted row is 7200 s after entry k.
            assertEquals(e.getJSONObject(k).getLong("dt") + 7200, second.getDt());
        }
    }

    @Test
    public void dailyShowsOneRowPerDayAsked() throws Exception {
        start(LONDON);
        ListAdapter adapter = open(R.string.menu_daily, R.id.daily_list);
        // The marker picks the logged reply that holds a night temperature field.
        JSONObject reply = reply("\"night\"");
        JSONArray days = reply.getJSONArray("list");
        assertEquals(activity.getString(R.string.tital_daily) + "\n" + reply.getJSONObject("city").getString("name"), MainActivity.titleView.getText().toString());
        assertEquals(16, days.length());
        assertEquals(16, adapter.getCount());
        for (int i = 0; i < 16; i++) {
            JSONObject day = days.getJSONObject(i), t = day.getJSONObject("temp");
            View row = adapter.getView(i, null, null);
            // Row 0 reads "Today"; the other rows show the weekday and month/day in the stored
            // zone.
            assertEquals(i == 0 ? "Today" : date(day.getLong("dt") * 1000, "EEEE (MM/dd)"), text(row, R.id.tv_day));
            assertEquals(fahrenheit(t.getDouble("max")) + "°/" + fahrenheit(t.getDouble("min")) + "°", text(row, R.id.tv_weather_max));
            assertEquals(day.getJSONArray("weather").getJSONObject(0).getString("main"), text(row, R.id.tv_weather_type));
            assertEquals("\u2602", text(row, R.id.my_weather_icon)); // London's rain
        }
    }

    @Test
    public void placeWithNoCityNearShowsTheErrorCodeOnEachList() {
        start(NOWHERE);
        for (int name : new int[] {R.string.menu_hourly, R.string.menu_daily}) {
            // Reset so that the wait sees a toast from this click, not the one from start.
            ShadowToast.reset();
            click(name);
            waitFor(() -> " >> 404".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
