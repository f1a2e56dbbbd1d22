/*
 * Checks the widget, parser and chart against a local HTTP server. The server serves the feed
 * field anew on every request, so a test can change or null it between updates.
 */
package jp.co.talrolor.ynomoto.pmft;

import static jp.co.talrolor.ynomoto.pmft.PowerMeterExample.tap;
import static jp.co.talrolor.ynomoto.pmft.PowerMeterExample.text;
import static jp.co.talrolor.ynomoto.pmft.PowerMeterExample.widget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.ListPreference;
import android.view.View;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PowerMeterTest {
	private HttpServer server;
	private String url;
	private byte[] feed;

	@Before
	public void setUp() throws Exception {
		// Stub feed read relative to the working directory.
		feed = Files.readAllBytes(Paths.get("stubs/juyo-j.csv"));
		// Port 0 lets the system pick a free port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A null feed yields 404 with no body, because -1 means no response body.
			exchange.sendResponseHeaders(feed == null ? 404 : 200, feed == null ? -1 : feed.length);
			if (feed != null) {
				exchange.getResponseBody().write(feed);
			}
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/juyo-j.csv";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void updateShowsUsageAndFaceWithoutToast() {
		View widget = widget(url);
		// 80% agrees with the stub's current 4420 against its peak of 5500, as the parser test
		// asserts.
		assertEquals("80%", text(widget, R.id.textView1));
		assertEquals("(´・ω・`)", text(widget, R.id.textView2));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapOpensChart() {
		assertTrue(tap(widget(url)).startsWith("android.intent.action.VIEW http://chart.apis.google.com/chart?"));
	}

	@Test
	public void failedFeedShowsErrAndTapRetries() throws Exception {
		byte[] stub = feed;
		// With the feed gone, openStream throws and the widget shows the error state.
		feed = null;
		View widget = widget(url);
		assertEquals("Err", text(widget, R.id.textView1));
		assertEquals("電力情報の取得に失敗しました。", tap(widget));
		feed = stub;
		// Clears three static fields of PowerMeter before the retry tap.
		for (String name : new String[] { "sp", "context", "awm" }) {
			Field field = PowerMeter.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		assertEquals("電力情報を更新しました。", tap(widget));
	}

	@Test
	public void settingShowsOnNextUpdate() {
		PowerMeterPreference settings = Robolectric.setupActivity(PowerMeterPreference.class);
		((ListPreference) settings.findPreference("background")).setValue("background_red");
		ImageView image = widget(url).findViewById(R.id.imageView1);
		assertEquals(R.drawable.background_red, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void facesChangeAtTheirBandEdges() {
		String[] faces = { "90(´；ω；`)", "70(´・ω・`)", "69(`・ω・´)" };
		for (String face : faces) {
			// The peak is 100 and only the 0:00 slot is non-zero, so the current value equals the
			// percentage: 90, 70 and 69 in turn.
			feed = ("u\nh\n100,14:00\n\nh\nd,0:00," + face.substring(0, 2) + ",0\n").getBytes();
			// Each pass creates a fresh widget, which fetches the feed set just above.
			assertEquals(face.substring(2), text(widget(url), R.id.textView2));
		}
	}

	@Test
	public void parserReadsPeakCurrentAndYesterday() throws Exception {
		// Decoded as UTF-8, which works because the fields read are plain digits and colons.
		TempcoDataParser parser = new TempcoDataParser(new String(feed, "UTF-8"));
		assertEquals(5500, parser.getMaximumKw());
		assertEquals(14, parser.getMaximumTime());
		assertEquals(4420, parser.getCurrentKw());
		// Yesterday's values fill all 24 slots, so index 23 is the last row.
		assertEquals(3450, parser.getYesterdayKw()[23]);
	}

	@Test
	public void chartHoldsTheSeriesInOrderScaledToFit() {
		// The chart scale ends at 9, the largest value in any series.
		assertEquals("http://chart.apis.google.com/chart?cht=lc&chs=400x300&chd=t:0,9|1,2|3,4&chds=0,9",
				new GChart(new int[] { 0, 9 }, new int[] { 1, 2 }, new int[] { 3, 4 }).getChart().toString());
	}
}
