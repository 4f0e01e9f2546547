/*
 * Builds the toolbar and the drawer menu, and starts an ApiRequestTask with AdManager's push id.
 * It then shows the home screen for the saved location, or opens LocationsActivity when no city is
 * saved. The location sits in static fields that applyLocation fills from the first saved city and
 * also writes to a CSV file. showScreen swaps the screens into one frame, and its positions must
 * match the order of the menu built in onCreate. The static fields, titleView among them, are
 * shared across the process and overwritten by each new instance.
 */
package zone.weather.ui.activityes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AdManager;
import unnamed.ApiRequestTask;
import unnamed.AppListAdapter;
import unnamed.BaseActivity;
import unnamed.ChatListFragment;
import unnamed.DailyTemperatureFragment;
import unnamed.HistoryCity;
import unnamed.HomeWeatherFragment;
import unnamed.HoroscopeFragment;
import unnamed.HourlyFragment;
import unnamed.MenuAdapter;
import unnamed.NameValue;
import unnamed.PrefsUtil;
import unnamed.RadarFragment;
import unnamed.WeatherDetailsFragment;
import zone.weather.R;
import zone.weather.wegets.CustomTextView;

/**
 * The app's start: a toolbar title, a drawer menu of the screens and a content frame. The location
 * is the first saved city.
 */
public class MainActivity extends BaseActivity {

    /**
     * Only applyLocation sets these; before its first successful call they are 0 and cityName is
     * empty.
     */
    public static double latitude;
    public static double longitude;
    public static String cityName = "";
    public static CustomTextView titleView;

    DrawerLayout drawerLayout;
    ListView drawerList;
    MenuAdapter menuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // tv_tital is the custom title view inside the toolbar; the built-in title is hidden
        // below, so only this one shows.
        titleView = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_menu);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // This order is the position contract for showScreen: index 7 opens locations, 8 the app
        // list, and 0 or any unmatched index the home screen.
        ArrayList<NameValue> menu = new ArrayList<NameValue>();
        menu.add(new NameValue(getString(R.string.menu_home), R.drawable.ic_menu_home));
        menu.add(new NameValue(getString(R.string.menu_details), R.drawable.ic_menu_details));
        menu.add(new NameValue(getString(R.string.menu_hourly), R.drawable.ic_menu_hourly));
        menu.add(new NameValue(getString(R.string.menu_daily), R.drawable.ic_menu_daily));
        menu.add(new NameValue(getString(R.string.menu_charts), R.drawable.ic_menu_charts));
        menu.add(new NameValue(getString(R.string.menu_horoscope), R.drawable.ic_menu_horoscope));
        menu.add(new NameValue(getString(R.string.menu_radar), R.drawable.ic_menu_radar));
        menu.add(new NameValue(getString(R.string.menu_locations), R.drawable.ic_menu_locations));
        menu.add(new NameValue(getString(R.string.menu_apps), R.drawable.ic_menu_apps));
        menuAdapter = new MenuAdapter(this);
        menuAdapter.setItems(menu);
        drawerList.setAdapter(menuAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                showScreen(position);
            }
        });

        // Runs on every onCreate, so a recreated activity starts the task again.
        new ApiRequestTask(this).execute(new String[]{AdManager.getPushId(this)});
        // Without a saved city the locations screen opens at once, and the home screen waits for
        // its return.
        if (applyLocation()) {
            showScreen(0);
        } else {
            openLocations();
        }
    }

    void openLocations() {
        startActivityForResult(new Intent(this, LocationsActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on every return, including a cancel by the back arrow, so the home screen is shown
        // again whenever a saved city exists; with none, the frame stays as it was.
        if (applyLocation()) {
            showScreen(0);
        }
    }

    /**
     * Makes the first saved city the location. Returns false when none is saved.
     */
    boolean applyLocation() {
        String saved = PrefsUtil.getString(this, "history_data");
        // The same empty-string guard as in LocationsActivity; index 0 is the city that saveFirst
        // last put in front.
        ArrayList<HistoryCity> history = saved.isEmpty() ? new ArrayList<HistoryCity>() : PrefsUtil.fromJsonHistory(saved);
        if (history.isEmpty()) {
            return false;
        }
        // parseDouble throws NumberFormatException if a saved coordinate is not numeric text.
        latitude = Double.parseDouble(history.get(0).latitude);
        longitude = Double.parseDouble(history.get(0).longitude);
        cityName = history.get(0).name;
        saveLocationFile();
        return true;
    }

    /**
     * Writes the location to <external storage>/.data/weather.csv, which the widget reads.
     */
    private void saveLocationFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), ".data");
        // mkdirs returns false when the directory already exists; its result is ignored, and a
        // failed write is only logged.
        dir.mkdirs();
        try {
            FileWriter writer = new FileWriter(new File(dir, "weather.csv"));
            // Example: latitude 21.17 and longitude 72.83 give the lines "latitude,21.17" and
            // "longitude,72.83", which CsvFileReader reads as two records.
            writer.write("latitude," + latitude + "\nlongitude," + longitude + "\n");
            writer.close();
        } catch (IOException e) {
            Log.e("MainActivity", e.toString());
        }
    }

    void showScreen(int position) {
        Fragment fragment;
        // Positions 7 and 8 return early, so they change neither the title nor the fragment.
        switch (position) {
            case 1:
                fragment = new WeatherDetailsFragment();
                break;
            case 2:
                fragment = new HourlyFragment();
                break;
            case 3:
                fragment = new DailyTemperatureFragment();
                break;
            case 4:
                fragment = new ChatListFragment();
                break;
            case 5:
                fragment = new HoroscopeFragment();
                break;
            case 6:
                fragment = new RadarFragment();
                break;
            case 7:
                openLocations();
                return;
            case 8:
                new AlertDialog.Builder(this).setTitle(R.string.menu_apps)
                        .setAdapter(new AppListAdapter(this, AdManager.getMoreApps()), null).show();
                return;
            default:
                fragment = new HomeWeatherFragment();
                break;
        }
        // The title is the label of the menu row at the same position; position 2 shows the hourly
        // label.
        titleView.setText(menuAdapter.getItemAt(position).name);
        // replace removes the fragment the frame held, so the frame holds one screen at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
