/*
 * Two AsyncTasks do the network work off the main thread. Typing starts a PlacesTask, which
 * fetches predictions and rebinds the field's adapter. Picking a suggestion shows progress and
 * starts a DetailsTask, which turns the place id into a name and coordinates. Both paths, like
 * tapping a saved row, end in saveFirst. The choice reaches MainActivity through the saved
 * preferences, not through a result intent.
 */
package zone.weather.ui.activityes;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.HistoryAdapter;
import unnamed.HistoryCity;
import unnamed.MultipartUploader;
import unnamed.PrefsUtil;
import zone.weather.R;
import zone.weather.wegets.CustomAutoCompleteTextView;

/**
 * Searches a city with Places autocomplete; a picked or tapped city becomes the first saved city
 * and the screen closes. The saved cities are listed below the search field.
 */
public class LocationsActivity extends unnamed.ProgressActivity {

    CustomAutoCompleteTextView autoComplete;
    /**
     * The same list object backs the list adapter and is changed and saved by saveFirst, so a
     * clicked row's position indexes it directly.
     */
    ArrayList<HistoryCity> history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String saved = PrefsUtil.getString(this, "history_data");
        // An empty string means no history was saved yet, so a new list is used instead of
        // parsing.
        history = saved.isEmpty() ? new ArrayList<HistoryCity>() : PrefsUtil.fromJsonHistory(saved);
        ListView list = (ListView) findViewById(R.id.lv_history);
        list.setAdapter(new HistoryAdapter(this, history));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saveFirst(history.get(position));
            }
        });

        autoComplete = (CustomAutoCompleteTextView) findViewById(R.id.actv_search);
        autoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fewer than two characters fetch nothing; isPerformingCompletion is true while a
                // picked suggestion's text is written into the field, so that change starts no new
                // search.
                if (s.length() >= 2 && !autoComplete.isPerformingCompletion()) {
                    // Each keystroke from the second character on starts its own task; typing
                    // "Lon" runs two, one for "Lo" and one for "Lon".
                    new PlacesTask().execute(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rows come from the SimpleAdapter built in PlacesTask, so each item is one of
                // its description and place_id maps.
                HashMap<String, String> place = (HashMap<String, String>) parent.getItemAtPosition(position);
                showProgress(R.string.getting_location);
                new DetailsTask().execute(place.get("place_id"));
            }
        });
    }

    /**
     * Puts the city first in the saved history, dropping an older entry of the same place, and
     * closes.
     */
    void saveFirst(HistoryCity city) {
        // The loop walks backwards so removing index i does not shift the entries still to be
        // checked. Entries match on exact latitude and longitude text, not on the name.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).latitude.equals(city.latitude) && history.get(i).longitude.equals(city.longitude)) {
                history.remove(i);
            }
        }
        // Example: with history [A, B, C], picking a place with B's coordinates gives [new, A, C].
        history.add(0, city);
        // The history is saved before finish, so MainActivity.applyLocation, run from
        // onActivityResult, already reads the new first city.
        PrefsUtil.saveHistory(this, history);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Runs on a task's background thread and returns readResponse's text, or null when nothing
     * came.
     */
    static String fetch(MultipartUploader uploader, String url) {
        uploader.openConnection(url);
        return uploader.readResponse();
    }

    /** Fetches the autocomplete predictions and shows their descriptions as suggestions. */
    class PlacesTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... input) {
            ArrayList<HashMap<String, String>> places = new ArrayList<>();
            try {
                // An error reply's body still parses as JSON; optJSONArray gives null when there
                // is no predictions array, and the loop condition below treats that as zero items.
                JSONArray predictions = new JSONObject(fetch(new MultipartUploader(LocationsActivity.this),
                        "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=" + URLEncoder.encode(input[0], "UTF-8")
                                + "&key=YOUR_GOOGLE_API_KEY")).optJSONArray("predictions");
                for (int i = 0; predictions != null && i < predictions.length(); i++) {
                    HashMap<String, String> place = new HashMap<>();
                    place.put("description", predictions.getJSONObject(i).getString("description"));
                    place.put("place_id", predictions.getJSONObject(i).getString("place_id"));
                    places.add(place);
                }
            } catch (Exception e) {
                // Any failure, such as a missing body or a prediction without one of its keys,
                // returns the places collected before it.
                e.printStackTrace();
            }
            return places;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> places) {
            // The adapter is replaced on every reply; each map's description value fills the text1
            // view of its row.
            autoComplete.setAdapter(new SimpleAdapter(LocationsActivity.this, places, android.R.layout.simple_list_item_1,
                    new String[]{"description"}, new int[]{android.R.id.text1}));
            // enoughToFilter checks that the field still holds its threshold of characters, so a
            // reply that arrives after the text was cleared opens no drop-down.
            if (!places.isEmpty() && autoComplete.enoughToFilter()) {
                autoComplete.showDropDown();
            }
        }
    }

    /** Looks up the picked place's name and coordinates and saves it first. */
    class DetailsTask extends AsyncTask<String, Void, HistoryCity> {

        @Override
        protected HistoryCity doInBackground(String... placeId) {
            try {
                // getJSONObject and getString throw on any missing key, so an incomplete reply
                // returns null through the catch.
                JSONObject result = new JSONObject(fetch(new MultipartUploader(LocationsActivity.this),
                        "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + URLEncoder.encode(placeId[0], "UTF-8")
                                + "&key=YOUR_GOOGLE_API_KEY")).getJSONObject("result");
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                return new HistoryCity(result.getString("name"), location.getString("lat"), location.getString("lng"));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(HistoryCity city) {
            // Progress is hidden before the null check, so a failed lookup does not leave the
            // dialog up; the screen then stays open.
            hideProgress();
            if (city != null) {
                saveFirst(city);
            }
        }
    }
}
