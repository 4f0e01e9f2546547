// Stand-in for the ad and push services: the push server's URL, the install's push id and the more-apps list.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Where push ids are registered, the id of this install and the apps offered under "More apps".
 */
public class AdManager {

    /** The stand-in server's registration endpoint on this machine. */
    public static String gcmInsertUrl = "http://localhost/gcm/insert";

    static final String PUSH_ID_KEY = "push_id";

    /** Returns this install's push id, making and saving it on the first call. */
    public static String getPushId(Context context) {
        String id = PrefsUtil.getString(context, PUSH_ID_KEY);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            PrefsUtil.saveString(context, PUSH_ID_KEY, id);
        }
        return id;
    }

    /** The more-apps list: name, package and icon source of each app. */
    public static ArrayList<StringHolder> getMoreApps() {
        String icons = "android.resource://zone.weather/drawable/";
        ArrayList<StringHolder> apps = new ArrayList<StringHolder>();
        apps.add(new StringHolder("Radar Maps", "com.example.radar", icons + "ic_menu_radar"));
        apps.add(new StringHolder("Daily Horoscope", "com.example.horoscope", icons + "ic_menu_horoscope"));
        apps.add(new StringHolder("Weather Charts", "com.example.charts", icons + "ic_menu_charts"));
        return apps;
    }
}
