// Stand-in of the Home API client library: a Home API user, with Basic authentication.
package se.valtatix.homeapiclient;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.util.Base64;
import java.util.Properties;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;

import se.valtatix.homeapiclient.HomeClient.HomeClientException;
import se.valtatix.homeapiclient.dao.Account;

public class HomeUser {
	private final SingleHttpHomeClient client;
	private volatile String auth, language;

	HomeUser(SingleHttpHomeClient client) {
		this.client = client;
	}

	public boolean login(String user, String password, String language) throws HomeClientException {
		auth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(UTF_8));
		this.language = language;
		if (get("/login") == null)
			auth = null;
		return auth != null;
	}

	public Account getAccount() throws HomeClientException {
		Properties p = auth == null ? null : get("/account");
		if (p == null)
			throw new HomeClient.HomeClientAuthenticationException("Not logged in");
		return new Account(p);
	}

	public void logout() throws HomeClientException {
		if (auth != null)
			get("/logout");
		auth = null;
	}

	// null when the credentials are refused
	private Properties get(String path) throws HomeClientException {
		HttpGet get = new HttpGet(client.url + path);
		get.setHeader("Authorization", auth);
		if (language != null)
			get.setHeader("Accept-Language", language);
		try (CloseableHttpResponse r = client.http.execute(get)) {
			int status = r.getStatusLine().getStatusCode();
			if (status != 200 && status != 401)
				throw new HomeClientException("Home API answered " + status, null);
			Properties p = new Properties();
			p.load(r.getEntity().getContent());
			return status == 200 ? p : null;
		} catch (IOException e) {
			throw new HomeClientException("Home API call failed", e);
		}
	}
}
