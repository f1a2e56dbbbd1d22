/*
 * Builds a chart image request for the three series, with peak first, then today's and yesterday's
 * values, scaled to their largest value.
 */
package jp.co.talrolor.ynomoto.pmft;

import android.net.Uri;

class GChart {
	private int[][] series;

	public GChart(int[] maximumkW, int[] todayKw, int[] yesterdayKw) {
		series = new int[][] { maximumkW, todayKw, yesterdayKw };
	}

	public Uri getChart() {
		StringBuilder sb = new StringBuilder("http://chart.apis.google.com/chart?cht=lc&chs=400x300&chd=t:");
		int max = 0;
		for (int s = 0; s < series.length; s++) {
			for (int i = 0; i < series[s].length; i++) {
				// Values are joined by commas and series by bars, so the series {0,9}, {1,2} and
				// {3,4} give "0,9|1,2|3,4".
				sb.append(i == 0 ? (s == 0 ? "" : "|") : ",").append(series[s][i]);
				max = Math.max(max, series[s][i]);
			}
		}
		// The running max starts at 0, so the scale never drops below zero.
		return Uri.parse(sb.append("&chds=0,").append(max).toString());
	}
}
