/*
 * Keeps a home-screen widget showing current electricity load as a percentage of a parsed maximum,
 * plus a face string chosen by that load. onUpdate and onReceive store the context, widget manager
 * and default preferences in static fields, then start one PowerMeterMain task per widget; the
 * task reads those fields, so they must be set before execute. In the background the task fetches
 * and parses a CSV, builds the view and its tap action, and applies preference colours and
 * background. onPostExecute pushes the view and, for tap refreshes, shows a toast.
 */
package jp.co.talrolor.ynomoto.pmft;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * The tasks read these static fields, which onUpdate and onReceive set.
 */
public class PowerMeter extends AppWidgetProvider {
	/**
	 * The error-state tap sends this action; onReceive refreshes only for it, and onPostExecute
	 * toasts only for it.
	 */
	private static final String UPDATE_INTENT = "jp.co.talrolor.ynomoto.pmft.UPDATE";
	/**
	 * Static so the inner task, which runs after the callback returns, can read the values; each
	 * callback overwrites them.
	 */
	private static SharedPreferences sp;
	private static Context context;
	private static AppWidgetManager awm;

	@Override
	public void onUpdate(Context context, AppWidgetManager awm, int[] appWidgetIds) {
		this.awm = awm;
		this.context = context;
		sp = PreferenceManager.getDefaultSharedPreferences(context);

		// Each widget id gets its own independent task.
		for (int i = 0; i < appWidgetIds.length; i++) {
			new PowerMeterMain(appWidgetIds[i], AppWidgetManager.ACTION_APPWIDGET_UPDATE).execute();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass dispatches the standard widget actions, such as an update that reaches
		// onUpdate, before the custom action is checked.
		super.onReceive(context, intent);
		if (intent.getAction().equals(UPDATE_INTENT)) {
			this.context = context;
			awm = AppWidgetManager.getInstance(context);
			sp = PreferenceManager.getDefaultSharedPreferences(context);
			// The id is -1 when the extra is absent.
			new PowerMeterMain(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1), intent.getAction()).execute();
		}
	}

	public class PowerMeterMain extends AsyncTask<Void, Void, RemoteViews> {
		private int appWidgetId;
		private String intentAction;
		/**
		 * Starts true and is cleared only at the end of the success path, so a
		 * MalformedURLException still reports failure.
		 */
		private boolean networkError = true;

		public PowerMeterMain(int appWidgetId, String action) {
			this.appWidgetId = appWidgetId;
			intentAction = action;
		}

		@Override
		protected RemoteViews doInBackground(Void... params) {
			Log.v("jp.co.talrolor.ynomoto.pmft.PowerMeter", "update appWidgetIds: " + appWidgetId);

			// Set class of RemoteViews
			Log.v("jp.co.talrolor.ynomoto.pmft.PowerMeter", "Check NullPointerException");
			Log.v("jp.co.talrolor.ynomoto.pmft.PowerMeter", "context.getPackageName():" + context.getPackageName());
			Log.v("jp.co.talrolor.ynomoto.pmft.PowerMeter", "R.layout.main:" + R.layout.main);
			// Built before the try so both the success and failure paths, and the styling after
			// them, work on the same view.
			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.main);

			// Set onClickPendingIntent of RemoteViews
			try {
				String csvUrl = sp.getString("csvUrl", "http://powermeter.example/juyo-j.csv");
				Log.v("jp.co.talrolor.ynomoto.pmft.PowerMeter", "WebClient(" + csvUrl + ")");
				WebClient wc = new WebClient(csvUrl);
				TempcoDataParser tdp = new TempcoDataParser(wc.getCsv());

				// Per-hour series holding only the peak value at the peak hour
				int[] maximumkW = new int[24];
				// Java zero-fills new arrays, so with a maximum time of 14 and 5000 kW only index
				// 14 holds 5000.
				for (int i = 0; i < tdp.getMaximumTime(); i++) {
					maximumkW[i] = 0;
				}
				maximumkW[tdp.getMaximumTime()] = tdp.getMaximumKw();

				GChart gc = new GChart(maximumkW, tdp.getTodayKw(), tdp.getYesterdayKw());
				// Tapping opens the GChart URI in a viewer activity.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(
						Intent.ACTION_VIEW, gc.getChart()), 0);
				rv.setOnClickPendingIntent(R.id.powerMeter, pendingIntent);
				// Setting of onClickPendingIntent have been completed.

				PowerUsageCalc puc = new PowerUsageCalc();
				// For example, 4500 current against a 5000 maximum gives 90, which selects the
				// kaoMoji90 face.
				int usage = puc.calculate(tdp.getCurrentKw(), tdp.getMaximumKw());
				Log.v("jp.co.talrolor.ynomoto.pmft.PowerMeter", "usage=" + usage);

				rv.setTextViewText(R.id.textView1, usage + "%");
				// Bands are 90 and up, 70 to 89, and below 70; each face can be overridden in
				// preferences.
				if (usage >= 90) {
					rv.setTextViewText(R.id.textView2, sp.getString("kaoMoji90", "(´；ω；`)"));
				} else if (usage >= 70) {
					rv.setTextViewText(R.id.textView2, sp.getString("kaoMoji70", "(´・ω・`)"));
				} else {
					rv.setTextViewText(R.id.textView2, sp.getString("kaoMoji69", "(`・ω・´)"));
				}
				networkError = false;
			} catch (MalformedURLException e) {
				// Only the stack trace is printed: no tap action is set and textView1 keeps its
				// layout text.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				rv.setTextViewText(R.id.textView1, "Err");

				// Set onClickPendingIntent of RemoteViews
				Intent intent = new Intent(UPDATE_INTENT);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				// Using the widget id as the request code keeps each widget's PendingIntent
				// distinct, so one widget's extra is not replaced by another's.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, 0);
				rv.setOnClickPendingIntent(R.id.powerMeter, pendingIntent);
				networkError = true;
			}
			// Runs on both the success and failure paths.
			rv.setTextColor(R.id.textView1, Color.parseColor(sp.getString("textColor", "#ffffff")));
			rv.setTextColor(R.id.textView2, Color.parseColor(sp.getString("textColor", "#ffffff")));
			// Any unrecognised value, including the default, falls through to the plain background
			// drawable.
			String background = sp.getString("background", "background");
			if (background.equals("background_white")) {
				rv.setImageViewResource(R.id.imageView1, R.drawable.background_white);
			} else if (background.equals("background_black")) {
				rv.setImageViewResource(R.id.imageView1, R.drawable.background_black);
			} else if (background.equals("background_red")) {
				rv.setImageViewResource(R.id.imageView1, R.drawable.background_red);
			} else if (background.equals("background_blue")) {
				rv.setImageViewResource(R.id.imageView1, R.drawable.background_blue);
			} else if (background.equals("background_yellow")) {
				rv.setImageViewResource(R.id.imageView1, R.drawable.background_yellow);
			} else {
				rv.setImageViewResource(R.id.imageView1, R.drawable.background);
			}
			return rv;
		}

		@Override
		protected void onPostExecute(RemoteViews rv) {
			// Runs on the UI thread with the view built in doInBackground.
			awm.updateAppWidget(appWidgetId, rv);
			if (intentAction.equals(UPDATE_INTENT)) {
				if (networkError) {
					Toast.makeText(context, "電力情報の取得に失敗しました。", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "電力情報を更新しました。", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
