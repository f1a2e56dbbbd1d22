/*
 * Downloads the whole body at the given URL as Shift_JIS text, which the parser then reads.
 */
package jp.co.talrolor.ynomoto.pmft;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;

class WebClient {
	private URL url;

	public WebClient(String url) throws MalformedURLException {
		this.url = new URL(url);
	}

	/**
	 * An HTTP error status throws FileNotFoundException from openStream.
	 */
	public String getCsv() throws IOException {
		// Decodes the bytes as Shift_JIS.
		Reader reader = new InputStreamReader(url.openStream(), "Shift_JIS");
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[4096];
		// read returns -1 at end of stream, which ends the loop.
		for (int n; (n = reader.read(buffer)) > 0;) {
			sb.append(buffer, 0, n);
		}
		reader.close();
		return sb.toString();
	}
}
