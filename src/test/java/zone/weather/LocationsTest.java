/*
 * Drives the Locations screen under Robolectric. A MainActivity is built, and the screen it starts
 * for a result is rebuilt from the captured intent. Cities are chosen through the autocomplete
 * field, and the screen's result is handed back to MainActivity by hand. Saved history is read
 * from the history_data preference and checked against cities.json. main must be set before
 * opened() or openFromMenu(), and close() answers the request of the latest opened().
 */
package zone.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import unnamed.HistoryCity;
import unnamed.NameValue;
import unnamed.PrefsUtil;
import unnamed.WeatherIconUtil;
import zone.weather.ui.activityes.LocationsActivity;
import zone.weather.ui.activityes.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest extends AppTestSupport {

    MainActivity main;
    IntentForResult request;

    /** The stand-in server's data for the city. */
    static JSONObject data(String name) throws Exception {
        // Re-reads and parses the whole file on every call; its cities array holds objects with
        // name, lat, lon and description.
        JSONArray cities = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data"), "cities.json")), "UTF-8")).getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            if (cities.getJSONObject(i).getString("name").equals(name)) return cities.getJSONObject(i);
        }
        // An unknown name fails the test with that name as the message rather than returning null.
        throw new AssertionError(name);
    }

    static ArrayList<HistoryCity> saved() {
        String json = PrefsUtil.getString(context(), "history_data");
        // An empty stored string means no history yet and gives an empty list without parsing.
        return json.isEmpty() ? new ArrayList<HistoryCity>() : PrefsUtil.fromJsonHistory(json);
    }

    static void assertCity(String name, HistoryCity city) throws Exception {
        assertEquals(name, city.name);
        // Coordinates are compared as strings, so the saved text must equal the file's text, not
        // merely the same number.
        assertEquals(data(name).getString("lat"), city.latitude);
        assertEquals(data(name).getString("lon"), city.longitude);
    }

    /** The Locations screen that MainActivity started. */
    LocationsActivity opened() {
        // Removes the next recorded start-for-result, so each call needs a fresh launch; with
        // none, request is null and the next line throws.
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LocationsActivity.class.getName(), request.intent.getComponent().getClassName());
        LocationsActivity screen = Robolectric.buildActivity(LocationsActivity.class, request.intent).setup().get();
        assertEquals(screen.getString(R.string.tital_search_location), ((TextView) screen.findViewById(R.id.tv_tital)).getText().toString());
        return screen;
    }

    LocationsActivity openFromMenu() {
        ListView menu = (ListView) main.findViewById(R.id.left_drawer);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Rows are matched by their localized label, and the loop does not stop at a match;
            // with no match, opened() finds no new start and fails.
            if (((NameValue) menu.getAdapter().getItem(i)).name.equals(main.getString(R.string.menu_locations))) {
                shadowOf(menu).performItemClick(i);
            }
        }
        return opened();
    }

    void close(LocationsActivity screen) {
        // Waits for finish(), then delivers the screen's result code, with no data Intent, to main
        // as the system would on return.
        waitFor(screen::isFinishing);
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), null);
    }

    static AutoCompleteTextView type(LocationsActivity screen, String letters) {
        AutoCompleteTextView field = (AutoCompleteTextView) screen.findViewById(R.id.actv_search);
        field.setText(letters);
        // The adapter is attached only once setText has triggered a lookup, so the field is polled
        // until it has one.
        waitFor(() -> field.getAdapter() != null);
        return field;
    }

    /** Types the first letters and picks the city from the suggestions, as a user would. */
    void pick(LocationsActivity screen, String city) {
        // Only two letters are typed, e.g. "Tokyo" becomes "To", so the city must come from the
        // suggestion list.
        AutoCompleteTextView field = type(screen, city.substring(0, 2));
        assertTrue(field.isPopupShowing());
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            // Each suggestion is a map whose description starts with the city name and a comma;
            // the comma keeps "Paris" from matching a longer name with the same prefix.
            if (((Map<?, ?>) field.getAdapter().getItem(i)).get("description").toString().startsWith(city + ",")) {
                field.setListSelection(i);
                field.performCompletion();
            }
        }
        // A dialog shows right after the pick and must be gone once the result has reached
        // MainActivity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        close(screen);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickedCitiesAreSavedNewestFirstAndHomeShowsTheLast() throws Exception {
        // With nothing saved, MainActivity starts the Locations screen itself, so opened() needs
        // no menu click here.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(opened(), "Paris");
        pick(openFromMenu(), "Tokyo");

        ArrayList<HistoryCity> saved = saved();
        assertEquals(2, saved.size());
        assertCity("Tokyo", saved.get(0));
        assertCity("Paris", saved.get(1));
        waitFor(() -> main.findViewById(R.id.tv_weather_type) != null
                && ((TextView) main.findViewById(R.id.tv_weather_type)).length() > 0);
        assertEquals("Weather Zone\nTokyo", MainActivity.titleView.getText().toString());
        assertEquals(WeatherIconUtil.capitalizeWords(data("Tokyo").getString("description")),
                ((TextView) main.findViewById(R.id.tv_weather_type)).getText().toString());
        ListView list = (ListView) openFromMenu().findViewById(R.id.lv_history);
        // Reopening from the menu replaces request; the list is polled until both saved rows are
        // laid out.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Paris", ((TextView) list.getChildAt(1).findViewById(R.id.tv_city_name)).getText().toString());
    }

    @Test
    public void deletingASavedCityDropsItAndTappingTheOtherMakesItTheLocation() throws Exception {
        saveCities(SURAT, LONDON);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationsActivity screen = openFromMenu();
        ListView list = (ListView) screen.findViewById(R.id.lv_history);
        waitFor(() -> list.getChildCount() == 2);
        // Rows follow the order given to saveCities, so London, saved second, is row 1.
        assertEquals("London", ((TextView) list.getChildAt(1).findViewById(R.id.tv_city_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.iv_delate).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("London", ((TextView) list.getChildAt(0).findViewById(R.id.tv_city_name)).getText().toString());
        assertEquals(1, saved().size());
        assertCity("London", saved().get(0));

        shadowOf(list).performItemClick(0);
        close(screen);
        assertEquals("London", MainActivity.cityName);
        // The tap sets MainActivity's static location fields; a delta of 0 demands exactly the
        // parsed double.
        assertEquals(data("London").getDouble("lat"), MainActivity.latitude, 0);
        assertEquals(data("London").getDouble("lon"), MainActivity.longitude, 0);
    }

    @Test
    public void lettersMatchingNoCityShowNoSuggestion() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationsActivity screen = opened();
        AutoCompleteTextView field = type(screen, "Qz");
        // Qz matches no city: the adapter is attached but empty, no popup opens, the screen stays
        // open and nothing is saved.
        assertEquals(0, field.getAdapter().getCount());
        assertFalse(field.isPopupShowing());
        assertFalse(screen.isFinishing());
        assertTrue(saved().isEmpty());
    }
}
