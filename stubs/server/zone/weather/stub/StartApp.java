// Stand-in for the launcher: starts MainActivity under Robolectric, beside the stand-in server,
// and prints what the home screen shows. Run it with the README's start command.
package zone.weather.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import unnamed.HistoryCity;
import unnamed.PrefsUtil;
import zone.weather.R;
import zone.weather.ui.activityes.LocationsActivity;
import zone.weather.ui.activityes.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // -Dstart.city=name,latitude,longitude saves that city first, as the Locations screen would;
        // -Dstart.city= (empty) saves none
        String start = System.getProperty("start.city", "Surat,21.1702,72.8311");
        if (!start.isEmpty()) {
            String[] city = start.split(",");
            ArrayList<HistoryCity> history = new ArrayList<>();
            history.add(new HistoryCity(city[0], city[1], city[2]));
            PrefsUtil.saveHistory(RuntimeEnvironment.getApplication(), history);
        }

        // Robolectric builds MainActivity from a plain intent naming the class, without the
        // ACTION_MAIN and CATEGORY_LAUNCHER that a home-screen launcher sends.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            Activity screen = Robolectric.buildActivity(LocationsActivity.class, next).setup().get();
            System.out.println("Opened:      Locations screen, title " + ((TextView) screen.findViewById(R.id.tv_tital)).getText());
            return;
        }
        TextView temperature = activity.findViewById(R.id.current_temperature);
        // Unlike a launcher, this stops after reporting: it idles the main looper up to 500 times
        // with 20 ms sleeps, about ten seconds, until a temperature or a toast shows.
        for (int i = 0; i < 500 && temperature.length() == 0 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Title:       " + MainActivity.titleView.getText().toString().replace('\n', ' '));
        System.out.println("Temperature: " + temperature.getText());
        System.out.println("Max/Min:     " + ((TextView) activity.findViewById(R.id.tv_maxmin)).getText());
        System.out.println("Description: " + ((TextView) activity.findViewById(R.id.tv_weather_type)).getText());
        System.out.println("Date:        " + ((TextView) activity.findViewById(R.id.tv_date)).getText());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast:       " + ShadowToast.getTextOfLatestToast());
        }
    }
}
