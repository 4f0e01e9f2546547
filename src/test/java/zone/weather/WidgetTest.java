/*
 * Exercises the MyWidget home-screen widget under Robolectric. Each test saves a city and starts
 * MainActivity so a weather reply is cached, places the widget through the shadow
 * AppWidgetManager, and reads its views for city, temperature, wind, day, date and clock. The
 * ProviderUpdates shadow carries provider-wide and partial updates onto every placed widget's
 * view, which is what the tests read. Alarms are filtered by their target class, so the clock
 * receiver and the hourly MyService can be fired and checked for cancellation.
 */
package zone.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zone.weather.HomeWeatherTest.cached;
import static zone.weather.HomeWeatherTest.text;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import unnamed.HistoryCity;
import unnamed.PrefsUtil;
import zone.weather.ui.activityes.MainActivity;
import zone.weather.widgets.AlarmManagerBroadcastReceiver;
import zone.weather.widgets.MyService;
import zone.weather.widgets.MyWidget;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ProviderUpdates.class)
public class WidgetTest extends AppTestSupport {

    /** The system's part of updateAppWidget(provider, views): each placed widget of the provider gets the views. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up every id placed for the provider and passes them to the base shadow's
            // per-id update, so widgets made by createWidget receive the views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        /** The system's part of a partial update: the views are applied onto each widget's present view. */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            // reapply runs only the actions recorded in views against the existing view, so
            // anything the partial update leaves out, such as text blanked by clear(), stays as it
            // is.
            for (int id : ids) views.reapply(context(), getViewFor(id));
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int id, RemoteViews views) {
            partiallyUpdateAppWidget(new int[] {id}, views);
        }
    }

    final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context()));
    final ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    int id;

    /** Starts the app with the city saved and returns the weather reply it cached. */
    static JSONObject startApp(HistoryCity city) throws Exception {
        saveCities(city);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls until MainActivity has cached a reply; returning it lets the assertions compare
        // the widget with that exact reply.
        waitFor(() -> !cached().isEmpty());
        return new JSONObject(cached());
    }

    View widget() {
        return widgets.getViewFor(id);
    }

    /** Places the widget as a launcher does and waits until it shows the reply's city. */
    void place(JSONObject json) {
        // createWidget inflates the layout and runs the provider's update; the city text is polled
        // because it is filled in later.
        id = widgets.createWidget(MyWidget.class, R.layout.widget_layout);
        waitFor(() -> json.optString("name").equals(text(widget(), R.id.tv_city)));
    }

    /**
     * Blanking a view first lets a later check prove that an update rewrote it, rather than seeing
     * the old text.
     */
    void clear(int view) {
        ((TextView) widget().findViewById(view)).setText("");
    }

    void assertWeather(JSONObject json) throws Exception {
        waitFor(() -> json.optString("name").equals(text(widget(), R.id.tv_city)));
        assertEquals(HomeWeatherTest.fahrenheit(json.getJSONObject("main"), "temp") + "°", text(widget(), R.id.current_temperature));
        // Wind speed is multiplied by 3.6 (metres per second to km/h) and shown with two decimals,
        // e.g. 5.0 becomes "18.00 km/h".
        assertEquals(String.format("%.2f km/h", json.getJSONObject("wind").getDouble("speed") * 3.6), text(widget(), R.id.tv_mph));
    }

    void assertDayAndClock(String datePattern) {
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()), text(widget(), R.id.tv_dayname));
        assertEquals(new SimpleDateFormat(datePattern).format(new Date()), text(widget(), R.id.tv_date));
        // Time is two digits, a colon and two digits; tv_ampm holds a colon, two digits, a space
        // and a word, e.g. ":42 PM".
        assertTrue(text(widget(), R.id.tv_time).matches("\\d\\d:\\d\\d"));
        assertTrue(text(widget(), R.id.tv_ampm).matches(":\\d\\d \\S+"));
    }

    List<ScheduledAlarm> alarmsFor(Class<?> target) {
        return alarms.getScheduledAlarms().stream().filter(a -> target.getName().equals(
                shadowOf(a.operation).getSavedIntent().getComponent().getClassName())).collect(Collectors.toList());
    }

    @Test
    public void placedWidgetShowsTheAppLocationsWeatherAndRunsItsClock() throws Exception {
        JSONObject json = startApp(SURAT);
        place(json);
        assertWeather(json);
        assertDayAndClock("dd/MM/yyyy");
        ImageView icon = (ImageView) widget().findViewById(R.id.tv_icon_current);
        // The icon must come from the drawable resource named bg_ followed by the reply's first
        // weather icon code.
        assertEquals("bg_" + json.getJSONArray("weather").getJSONObject(0).getString("icon"),
                context().getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()));

        // get(0) fails unless placing the widget scheduled a clock alarm for
        // AlarmManagerBroadcastReceiver.
        ScheduledAlarm clock = alarmsFor(AlarmManagerBroadcastReceiver.class).get(0);
        clear(R.id.tv_time);
        // With recreation on, each full update rebuilds the view from its RemoteViews, so the
        // cleared time returns only if the alarm's update sets it; the city and sync listener must
        // be set there too.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        alarms.fireAlarm(clock);
        shadowOf(Looper.getMainLooper()).idle();
        assertDayAndClock("dd/MM/yyyy");
        assertEquals(json.getString("name"), text(widget(), R.id.tv_city));
        assertTrue(widget().findViewById(R.id.sync_button).hasOnClickListeners());

        // ACTION_APPWIDGET_DISABLED is sent straight to MyWidget; both the clock and hourly alarms
        // must then be cancelled.
        context().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(context(), MyWidget.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarmsFor(AlarmManagerBroadcastReceiver.class).isEmpty());
        assertTrue(alarmsFor(MyService.class).isEmpty());
    }

    @Test
    public void syncButtonShowsProgressThenTheWeatherAgain() throws Exception {
        JSONObject json = startApp(LONDON);
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        place(json);
        clear(R.id.tv_city);
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is captured in held instead of being run, so the in-progress state can be
        // read before the fetch happens.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        widget().findViewById(R.id.sync_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, widget().findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.INVISIBLE, widget().findViewById(R.id.sync_button).getVisibility());
        // While syncing, the date is shown in the MMMM,dd form instead of dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("MMMM,dd").format(new Date()), text(widget(), R.id.tv_date));

        assertEquals(1, held.size());
        held.forEach(Runnable::run);
        assertWeather(json);
        assertEquals(View.INVISIBLE, widget().findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.VISIBLE, widget().findViewById(R.id.sync_button).getVisibility());
        // A second click shows progress again, so the finished sync left the button usable; its
        // task stays held.
        widget().findViewById(R.id.sync_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, widget().findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void hourlyServiceRefreshesTheWidgetAndSavesTheTimeZone() throws Exception {
        JSONObject json = startApp(SURAT);
        // Waits for the time zone that the first fetch saved, then blanks it so the later wait
        // proves the service stored it again.
        waitFor(() -> "Asia/Kolkata".equals(PrefsUtil.getString(context(), "timezooneid")));
        PrefsUtil.saveString(context(), "timezooneid", "");
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        place(json);
        clear(R.id.tv_city);

        ScheduledAlarm hourly = alarmsFor(MyService.class).get(0);
        // One hour in milliseconds, 3,600,000.
        assertEquals(60 * 60 * 1000, hourly.interval);
        hourly.operation.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric records the started service without running it, so the test builds MyService
        // from the recorded Intent and calls onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        assertWeather(json);
        waitFor(() -> "Asia/Kolkata".equals(PrefsUtil.getString(context(), "timezooneid")));

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the service shows the not_connected toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        assertEquals(context().getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        widget().findViewById(R.id.sync_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("MMMM,dd").format(new Date()), text(widget(), R.id.tv_date));
    }

    @Test
    public void withNoLocationFileTheWidgetShowsOnlyDayAndDate() {
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // No city is saved, so the placed widget shows only day, date and clock, and no toast
        // appears.
        id = widgets.createWidget(MyWidget.class, R.layout.widget_layout);
        shadowOf(Looper.getMainLooper()).idle();
        assertDayAndClock("dd/MM/yyyy");
        assertEquals("", text(widget(), R.id.tv_city));
        assertEquals("", text(widget(), R.id.current_temperature));
        assertEquals(0, ShadowToast.shownToastCount());
        widget().findViewById(R.id.sync_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("MMMM,dd").format(new Date()), text(widget(), R.id.tv_date));
    }
}
