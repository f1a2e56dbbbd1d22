/*
 * Parses the demand CSV text into the peak value and hour plus two 24-slot arrays of hourly demand
 * for today and yesterday.
 */
package jp.co.talrolor.ynomoto.pmft;

/**
 * Line 3 holds the peak supply and its hour; the rows after the DATE,TIME header on line 5
 * hold the hour, today's demand and yesterday's.
 */
class TempcoDataParser {
	private int maximumKw;
	private int maximumTime;
	private int[] todayKw = new int[24];
	private int[] yesterdayKw = new int[24];

	public TempcoDataParser(String csv) {
		// Accepts both LF and CRLF line endings.
		String[] lines = csv.split("\r?\n");
		String[] peak = lines[2].split(",");
		maximumKw = Integer.parseInt(peak[0]);
		// Keeps only the hour, so "14:00" gives 14.
		maximumTime = Integer.parseInt(peak[1].split(":")[0]);
		for (int i = 5; i < lines.length; i++) {
			String[] row = lines[i].split(",");
			// Stops at the first row with fewer than four fields, such as a blank line, so later
			// rows are ignored.
			if (row.length < 4) {
				break;
			}
			// An hour outside 0 to 23 throws ArrayIndexOutOfBoundsException.
			int hour = Integer.parseInt(row[1].split(":")[0]);
			todayKw[hour] = Integer.parseInt(row[2]);
			yesterdayKw[hour] = Integer.parseInt(row[3]);
		}
	}

	public int getMaximumKw() {
		return maximumKw;
	}

	public int getMaximumTime() {
		return maximumTime;
	}

	public int[] getTodayKw() {
		return todayKw;
	}

	public int[] getYesterdayKw() {
		return yesterdayKw;
	}

	/**
	 * Today's hours still to come read 0, so the latest reading is the last that is not.
	 */
	public int getCurrentKw() {
		// Index 0 is returned without a check, so a day of all zeros reports 0.
		for (int i = 23; i > 0; i--) {
			if (todayKw[i] != 0) {
				return todayKw[i];
			}
		}
		return todayKw[0];
	}
}
