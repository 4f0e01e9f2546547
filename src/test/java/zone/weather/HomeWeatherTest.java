/*
 * Checks the home screen that MainActivity shows for the saved city. The screen shows temperatures
 * converted from the Kelvin reading cached under cureent_weather_json, the date, the title and
 * icon, and a notification built from the same reading. Expected values are read back from that
 * cached JSON, so the screen is compared with what the app stored rather than with fixed numbers.
 * Other tests cover the drawer and the details screen, the offline toast, and a place with no city
 * near.
 */
package zone.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import unnamed.PrefsUtil;
import zone.weather.ui.activityes.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeWeatherTest extends AppTestSupport {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int fahrenheit(JSONObject main, String key) throws Exception {
        // Truncates toward zero: 300 K is 80.33 °F, shown as 80.
        return (int) ((main.getDouble(key) - 273.15) * 9 / 5 + 32);
    }

    static String cached() {
        return PrefsUtil.getString(context(), "cureent_weather_json");
    }

    @Test
    public void homeShowsTheSavedCityWithItsNotification() throws Exception {
        saveCities(SURAT);
        // the zone an earlier lookup saved dates this reading; this lookup saves Surat's
        PrefsUtil.saveString(context(), "timezooneid", "America/New_York");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on the zone changing, since the lookup writes Surat's zone only after the reading
        // arrives.
        waitFor(() -> "Asia/Kolkata".equals(PrefsUtil.getString(context(), "timezooneid")));

        JSONObject json = new JSONObject(cached());
        JSONObject main = json.getJSONObject("main");
        View home = activity.findViewById(R.id.content_frame);
        String temp = fahrenheit(main, "temp") + "°F";
        // The three spaces between max and min must match the view's text exactly.
        String maxMin = fahrenheit(main, "temp_max") + "Max   " + fahrenheit(main, "temp_min") + "Min";
        assertEquals(temp, text(home, R.id.current_temperature));
        assertEquals(maxMin, text(home, R.id.tv_maxmin));
        assertEquals("Clear Sky", text(home, R.id.tv_weather_type));
        SimpleDateFormat date = new SimpleDateFormat("dd MMM, yyyy");
        date.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        // dt is in seconds, so it is multiplied by 1000 for Date.
        assertEquals(date.format(new Date(json.getLong("dt") * 1000)), text(home, R.id.tv_date));
        assertEquals("Weather Zone\nSurat", MainActivity.titleView.getText().toString());
        // The title must use a typeface other than the default one.
        assertNotEquals(Typeface.DEFAULT, MainActivity.titleView.getTypeface());
        ImageView icon = (ImageView) home.findViewById(R.id.iv_weathericon);
        // The icon is checked by the resource id its background drawable was created from.
        assertEquals(R.drawable.lg_01d, shadowOf(icon.getBackground()).getCreatedFromResId());

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Fetched by the id the app posts it under.
        Notification notification = shadowOf(manager).getNotification(1111);
        // The RemoteViews are inflated into a throwaway parent so their texts can be read.
        View shown = notification.contentView.apply(context(), new FrameLayout(context()));
        assertEquals(temp, text(shown, R.id.tv_weather));
        assertEquals(maxMin, text(shown, R.id.tv_weatherminmax));
        assertEquals("Surat", text(shown, R.id.tv_city_name));
    }

    @Test
    public void theMenuButtonOpensTheDrawerAndDetailsShowTheCachedReadings() throws Exception {
        saveCities(LONDON);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !cached().isEmpty());
        JSONObject main = new JSONObject(cached()).getJSONObject("main");
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every ImageButton child of the toolbar, which includes its navigation button.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        waitFor(() -> {
            // Without these calls the drawer never finishes sliding in the test.
            drawer.computeScroll(); // the frames that would draw the sliding drawer
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        ListView menu = (ListView) activity.findViewById(R.id.left_drawer);
        // Row 1 of the drawer opens the details screen.
        shadowOf(menu).performItemClick(1);
        waitFor(() -> activity.findViewById(R.id.tv_humidity) != null);
        assertEquals(main.getInt("humidity") + "%", text(activity.getWindow().getDecorView(), R.id.tv_humidity));
        // Pressure is rounded to the nearest whole number: 1012.6 is shown as "1013".
        assertEquals(String.valueOf(Math.round(main.getDouble("pressure"))), text(activity.getWindow().getDecorView(), R.id.tv_pressure));
    }

    @Test
    public void offlineHomeShowsTheNotConnectedToast() {
        saveCities(SURAT);
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the activity starts, so the toast is already shown when
        // setup returns and no wait is needed.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(context().getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placeWithNoCityNearShowsTheErrorCodeAndCachesNothing() {
        saveCities(NOWHERE);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> " >> 404".equals(ShadowToast.getTextOfLatestToast()));
        // The failed lookup must cache nothing.
        assertEquals("", cached());
    }
}
