/*
 * Refreshes the clock text of every MyWidget instance each time it receives a broadcast;
 * MyWidget.onEnabled schedules one every second. It formats the current time twice and applies
 * views holding only those two texts by a partial update, so the weather fields stay as they were.
 */
package zone.weather.widgets;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import zone.weather.R;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Serves as the action of the sync button's broadcast in MyWidget.createUpdateIntent and as
	 * the wake lock tag here.
	 */
	public static String widgetAction = "com.weather.radar.widget.ACTION_WIDGET_RECEIVER";

	/**
	 * Formats the current moment with the given pattern in the default locale; at 14:05:09,
	 * "hh:mm" gives "02:05" and ":ss aa" gives ":09 PM".
	 */
	public static String formatTime(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		new SimpleDateFormat("hh:mm");
		Calendar c = Calendar.getInstance();

		return sdf.format(new Date());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, widgetAction);

		// Acquire the lock
		wakeLock.acquire();

		// The partial wake lock keeps the CPU running only while these views are built; it is
		// released before the widget update.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		remoteViews.setTextViewText(R.id.tv_time, formatTime("hh:mm"));
		remoteViews.setTextViewText(R.id.tv_ampm, formatTime(":ss aa"));
		// Release the lock
		wakeLock.release();

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context, MyWidget.class);
		// A partial update of every instance of the widget sets only the two time texts and keeps
		// the rest of what each one shows.
		appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), remoteViews);

	}

}
