/*
 * Robolectric tests that start MainActivity with a saved city and check two things: the push name
 * the stub server records, and the rows of the more-apps dialog. start clears the recorded name
 * and blocks in waitFor until the stub records one, so each assertion sees only the value from
 * that launch.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import zone.weather.AppTestSupport;
import zone.weather.R;
import zone.weather.stub.StubServer;
import zone.weather.ui.activityes.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PushAndMoreAppsTest extends AppTestSupport {

    static MainActivity start() {
        StubServer.lastPushName = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> StubServer.lastPushName != null);
        return activity;
    }

    @Test
    public void eachStartPostsTheSamePushId() {
        saveCities(SURAT);
        start();
        String id = AdManager.getPushId(context());
        assertEquals(id, StubServer.lastPushName);

        // A second launch must post the same id, so the id stays stable across starts.
        start();
        assertEquals(id, StubServer.lastPushName);
    }

    @Test
    public void moreAppsShowsEachAppWithItsIcon() {
        saveCities(SURAT);
        MainActivity activity = start();
        ListView menu = (ListView) activity.findViewById(R.id.left_drawer);
        int position = 0;
        // Finds the apps row by its label rather than by a fixed index, so reordering the menu
        // does not break the test.
        while (!((NameValue) menu.getAdapter().getItem(position)).name.equals(activity.getString(R.string.menu_apps))) {
            position++;
        }
        shadowOf(menu).performItemClick(position);

        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ArrayList<StringHolder> apps = AdManager.getMoreApps();
        // Waits until every app has a row and each row's icon is set, since the rows and their
        // drawables can appear after the dialog is shown.
        waitFor(() -> {
            if (list.getChildCount() < apps.size()) return false;
            for (int i = 0; i < apps.size(); i++) {
                if (((ImageView) list.getChildAt(i).findViewById(R.id.appicon)).getDrawable() == null) return false;
            }
            return true;
        });
        for (int i = 0; i < apps.size(); i++) {
            assertEquals(apps.get(i).getFirst(), ((TextView) list.getChildAt(i).findViewById(R.id.appname)).getText().toString());
        }
    }
}
