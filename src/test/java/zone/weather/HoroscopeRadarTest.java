/*
 * Drives the Horoscope and Radar screens from MainActivity's drawer. open saves Surat and can
 * remove the network first; when online it waits for the home loading dialog to close. It then
 * taps the named menu row and waits until one fragment with a view sits in content_frame. reply
 * fetches the horoscope text directly and turns it from HTML into plain text, so the expected text
 * matches what the screen shows. The tests cover changing sign and period, a failed request, the
 * radar page's wait dialog, and the offline toasts.
 */
package zone.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import zone.weather.ui.activityes.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeRadarTest extends AppTestSupport {

    /** The server's text for a sign and period, as the screen shows it. */
    static String reply(String sign, String period) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://theastrologer-api.herokuapp.com/api/horoscope/" + sign + "/" + period).openConnection();
        // Connect and read timeouts of 15000 ms each make a stalled server fail the test instead
        // of hanging it.
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        try (InputStreamReader r = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            StringBuilder s = new StringBuilder();
            // Reads one char at a time until read returns -1 at end of stream.
            for (int ch; (ch = r.read()) != -1; ) s.append((char) ch);
            return Html.fromHtml(new JSONObject(s.toString()).getString("horoscope")).toString();
        }
    }

    /** Starts the app, lets the home screen finish loading, and opens the screen named by the string. */
    static MainActivity open(boolean online, int name) {
        saveCities(SURAT);
        if (!online) {
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only when online does the home lookup show a dialog; the menu is tapped after that
        // dialog closes.
        if (online) waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ListView menu = (ListView) activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < menu.getCount(); i++) {
            if (context().getString(name).equals(((unnamed.NameValue) menu.getItemAtPosition(i)).name)) shadowOf(menu).performItemClick(i);
        }
        // Requires exactly one fragment with a view, so the new screen has replaced home before
        // its views are read.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 1 && activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView() != null);
        return activity;
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void assertSign(MainActivity a, String name, int picture) {
        assertEquals(name, text(a, R.id.tv_name));
        ImageView image = (ImageView) a.findViewById(R.id.img_horoscope);
        // The picture is visible after a successful load; the failure test expects it to be GONE.
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(picture, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    static View row(RecyclerView list, int position) {
        // RecyclerView binds rows on the looper, so the holder is null until the row is laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void horoscopeShowsTodayForAriesThenTheTappedSignAndTheChosenPeriod() throws Exception {
        MainActivity a = open(true, R.string.menu_horoscope);
        String aries = reply("aries", "today");
        waitFor(() -> aries.equals(text(a, R.id.tv_discription)));
        assertSign(a, "Aries", R.drawable.ich_aries);

        // Row 4 is Leo; tapping it loads that sign for the current period.
        row((RecyclerView) a.findViewById(R.id.list_horoscope_list), 4).performClick();
        String leo = reply("leo", "today");
        waitFor(() -> leo.equals(text(a, R.id.tv_discription)));
        assertSign(a, "Leo", R.drawable.ich_leo);

        ((Spinner) a.findViewById(R.id.spinner_type)).setSelection(1);
        String tomorrow = reply("leo", "tomorrow");
        waitFor(() -> tomorrow.equals(text(a, R.id.tv_discription)));
        assertSign(a, "Leo", R.drawable.ich_leo);
    }

    @Test
    public void aFailedHoroscopeRequestLeavesTheTextEmptyAndTheWaitGone() throws Exception {
        MainActivity a = open(true, R.string.menu_horoscope);
        String aries = reply("aries", "today");
        waitFor(() -> aries.equals(text(a, R.id.tv_discription)));
        // a sign the server does not know
        Object fragment = a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Rewrites entry 1 of the fragment's signNames list in place; notifyItemChanged rebinds
        // the row so that it shows, and then sends, the new name.
        ReflectionHelpers.<List<String>>getField(fragment, "signNames").set(1, "Ophiuchus");
        RecyclerView list = (RecyclerView) a.findViewById(R.id.list_horoscope_list);
        list.getAdapter().notifyItemChanged(1);
        waitFor(() -> "Ophiuchus".equals(((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString()));
        // Keeps the current dialog so the wait below can require a new one that has already
        // closed.
        Dialog before = ShadowDialog.getLatestDialog();
        row(list, 1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Ophiuchus", text(a, R.id.tv_name));
        assertEquals("", text(a, R.id.tv_discription));
        // The picture is hidden when the request fails.
        assertEquals(View.GONE, a.findViewById(R.id.img_horoscope).getVisibility());
    }

    @Test
    public void radarLoadsTheBundledPageAndHidesTheWaitWhenItFinishes() {
        MainActivity a = open(true, R.string.menu_radar);
        WebView web = (WebView) a.findViewById(R.id.webview);
        // The radar screen loads a page bundled in the app's assets.
        assertEquals("file:///android_asset/wind.html", shadowOf(web).getLastLoadedUrl());
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Robolectric never finishes page loads, so the client's callback is called by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(wait.isShowing());
    }

    @Test
    public void offlineBothScreensShowTheNotConnectedToast() {
        for (int screen : new int[] {R.string.menu_horoscope, R.string.menu_radar}) {
            ShadowToast.reset();
            open(false, screen);
            // Two toasts since the reset, one from the home screen at startup and one from the
            // opened screen; the latest one is the not-connected text.
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals(context().getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        }
    }
}
