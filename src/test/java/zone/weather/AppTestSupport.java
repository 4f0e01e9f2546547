/*
 * Gives the test classes one shared setup: StubServer starts once per class, cities are stored
 * through PrefsUtil the way the app reads them, and waitFor pumps the main looper until a
 * condition holds. Tests call saveCities before they build an activity, because the activity reads
 * the saved list when it starts.
 */
package zone.weather;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import unnamed.HistoryCity;
import unnamed.PrefsUtil;
import zone.weather.stub.StubServer;

/** Shared by the tests: the stand-in server, saved cities, and waiting for background tasks. */
public abstract class AppTestSupport {

    @BeforeClass
    public static void startServer() {
        // Runs once per test class, before its first test.
        StubServer.start();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves the cities as the Locations screen does, newest first. */
    protected static void saveCities(HistoryCity... cities) {
        ArrayList<HistoryCity> list = new ArrayList<>();
        for (HistoryCity c : cities) list.add(c);
        // The list keeps the argument order, so the first argument is stored as the newest city.
        PrefsUtil.saveHistory(context(), list);
    }

    protected static final HistoryCity SURAT = new HistoryCity("Surat", "21.1702", "72.8311");
    protected static final HistoryCity LONDON = new HistoryCity("London", "51.5074", "-0.1278");
    protected static final HistoryCity NOWHERE = new HistoryCity("Nowhere", "-40.0", "-140.0");

    /** Runs the main looper until the condition holds, failing after 15 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time. Each pass advances the main looper 20 ms and then
        // sleeps 20 ms of real time, so work on other threads can finish and post its result
        // before the condition is checked again.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked so that callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        // Reached only when the condition never held within the 15 s.
        fail("timed out waiting");
    }
}
