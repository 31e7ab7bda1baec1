// Stand-in of the Home API client library: one HTTP client for the Home API at system property homeapiclient.url.
package se.valtatix.homeapiclient;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class SingleHttpHomeClient implements HomeClient {
	final CloseableHttpClient http = HttpClients.createDefault();
	final String url = System.getProperty("homeapiclient.url", "http://localhost:18080");

	public HomeUser createHomeUser() {
		return new HomeUser(this);
	}
}
