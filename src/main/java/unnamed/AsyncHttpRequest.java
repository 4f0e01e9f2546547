/*
 * Extends loopj's AsyncHttpClient so one call can switch its retrying of failed connections on or
 * off.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The app's HTTP client: loopj's, with retries that can be switched on or off.
 */
public class AsyncHttpRequest extends AsyncHttpClient {

    /**
     * Turns retries of failed connections on (loopj's default count) or off; the timeouts stay.
     */
    public void setRetryEnabled(boolean enabled) {
        // Only the retry count changes; the pause between retries is always loopj's default.
        setMaxRetriesAndTimeout(enabled ? DEFAULT_MAX_RETRIES : 0, DEFAULT_RETRY_SLEEP_TIME_MILLIS);
    }
}
