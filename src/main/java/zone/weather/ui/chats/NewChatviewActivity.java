/*
 * Shows one of three chart fragments, chosen by the integer extra "pos" in the launching intent,
 * under a toolbar whose title names that chart. onCreate sets the layout, then the toolbar, then
 * swaps the chosen fragment into content_frame1. setupToolbar must come first because it assigns
 * titleView, which the switch then writes to.
 */
package zone.weather.ui.chats;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import java.util.Random;

import unnamed.ProgressActivity;
import unnamed.LineChartFragment;
import unnamed.ForecastBarChartFragment;
import unnamed.MultiBarChartFragment;

import zone.weather.R;
import zone.weather.wegets.CustomTextView;

public class NewChatviewActivity extends unnamed.ProgressActivity {
    Context context;
    private Toolbar toolbar;
    CustomTextView titleView;
    int position = 0;

    /**
     * Installs the toolbar as the action bar with ic_back as the up indicator and the built-in
     * title hidden, so only the custom titleView text shows; that text starts as the
     * search-location title.
     */
    private void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.titleView = (CustomTextView) this.toolbar.findViewById(R.id.tv_tital);
        this.titleView.setText(getResources().getString(R.string.tital_search_location));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_view);
        setupToolbar();
        this.context = this;
        // A missing extra gives 0, which selects LineChartFragment; for example pos 2 gives the
        // tital_map3 title and MultiBarChartFragment.
        this.position = getIntent().getIntExtra("pos", 0);
        Fragment _fragment = null;

        int nextInt = new Random().nextInt(3);
        switch (this.position) {
            case 0:
                Log.e("newactvitiy", "newactivityl" + nextInt);
                this.titleView.setText(getResources().getString(R.string.tital_map1));
                 _fragment  = LineChartFragment.newInstance();
                break;
            case 1:
                Log.e("newactvitiy", "newactivityl" + nextInt);
                this.titleView.setText(getResources().getString(R.string.tital_map2));
                _fragment= ForecastBarChartFragment.newInstance();
                break;
            case 2:
                Log.e("newactvitiy", "newactivityl" + nextInt);
                this.titleView.setText(getResources().getString(R.string.tital_map3));

                _fragment =MultiBarChartFragment.newInstance();
                break;
            default:
                break;
        }

        // Only the default case leaves _fragment null; then no transaction runs, the frame stays
        // empty and the title keeps the search-location text.
        if (_fragment != null) {
            getSupportFragmentManager().
                    beginTransaction().
                    replace(R.id.content_frame1, _fragment).commit();
        }
        Log.e("newactvitiy", "newactivityl" + nextInt);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An item with this id closes the activity; every item, matched or not, is still passed on
        // to the superclass.
        if (item.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
