/*
 * Drives the widget under Robolectric. It stores the feed URL, creates the widget, runs queued
 * work, then taps and reports what resulted; the tests reuse these helpers.
 */
package jp.co.talrolor.ynomoto.pmft;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the home screen's part under Robolectric, against the feed at -DcsvUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerMeterExample {
	static View widget(String csvUrl) {
		// The URL is committed before the widget exists, so the first update reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("csvUrl", csvUrl).commit();
		// AsyncTasks run inline on the calling thread, so the fetch finishes before the looper is
		// idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowAppWidgetManager awm = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		int id = awm.createWidget(PowerMeter.class, R.layout.main);
		// Drains the main looper so that posted view updates land before the view is read.
		shadowOf(getMainLooper()).idle();
		return awm.getViewFor(id);
	}

	static String tap(View widget) {
		widget.performClick();
		shadowOf(getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Gives "action data" when the tap started an activity; otherwise the latest toast text,
		// or null if there was none.
		return intent != null ? intent.getAction() + " " + intent.getData() : ShadowToast.getTextOfLatestToast();
	}

	static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	@Test
	public void run() {
		View widget = widget(System.getProperty("csvUrl"));
		System.out.println(text(widget, R.id.textView1) + " " + text(widget, R.id.textView2));
		System.out.println(tap(widget));
	}
}
