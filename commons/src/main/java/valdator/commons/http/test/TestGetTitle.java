/*
 * Thread that fetches a page through HTTPUtils, from the title.url property or a default URL, and
 * prints the text between title tags found on one line.
 */
package valdator.commons.http.test;

import valdator.commons.http.HTTPUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TestGetTitle extends Thread {

	public void run() {
		System.err.println(getTitle(System.getProperty("title.url", "http://www.sample-site.example")));
	}

	public String getTitle(String adr) {
		String title = null;
		InputStream is = null;
		try {

			HTTPUtils hu = new HTTPUtils();
			is = hu.sendGetRequest(adr, null);
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while ((line = br.readLine()) != null) {
				int pos1 = line.toLowerCase().indexOf("<title>");
				int pos2 = line.toLowerCase().indexOf("</title>");
				if (pos1 != -1 && pos2 != -1) {
					// Adding 7, the length of <title>, skips the tag: for <head><title>Hi</title>,
					// pos1 is 6 and pos2 is 15, giving Hi.
					title = line.substring(pos1 + 7, pos2);
					break;
				}
			}
			try {
				System.out.println("Sleep");
				sleep(30000);
			} catch (Exception ex) {
				ex.printStackTrace(System.err);
			}
			br.close();
			return title;
		} catch (Exception e) {
			// is may still be null if the request failed; that error is swallowed too, and any
			// title already found, or null, is returned.
			try {
				is.close();
			} catch (Exception ex) {
				// Nothing to do.
			}
			return title;
		}
	}
	
	public static void main(String[] args) {
		TestGetTitle tgt = new TestGetTitle();
		tgt.start();
	}
}
