// Stand-in for the launcher: starts MainActivity under Robolectric, beside the stand-in server,
// and prints what the home screen shows. Run it with the README's start command.
package zone.weather.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import zone.weather.ui.activityes.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // -Dstart.city=name,latitude,longitude saves that city first, as the Locations screen would
        String[] city = System.getProperty("start.city", "Surat,21.1702,72.8311").split(",");
        ArrayList<HistoryCity> history = new ArrayList<>();
        history.add(new HistoryCity(city[0], city[1], city[2]));
        PrefsUtil.saveHistory(RuntimeEnvironment.getApplication(), history);

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView temperature = activity.findViewById(R.id.current_temperature);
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
