// Stand-in of the Home API server, on loopback port home.port: Basic authentication; GET /login, /logout, /account.
package se.valtatix.homeapiclient;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Properties;

import com.sun.net.httpserver.HttpServer;

public class HomeServer {
	public static void start(Properties data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(data.getProperty("home.port"))), 0);
		server.createContext("/", ex -> {
			String[] up = new String(Base64.getDecoder().decode(ex.getRequestHeaders().getFirst("Authorization").substring(6)), UTF_8).split(":", 2);
			boolean ok = up.length == 2 && up[1].equals(data.getProperty(up[0] + ".password"));
			Properties account = new Properties();
			if (ok && ex.getRequestURI().getPath().equals("/account"))
				for (String k : data.stringPropertyNames())
					if (k.startsWith(up[0] + ".") && !k.equals(up[0] + ".password"))
						account.setProperty(k.substring(up[0].length() + 1), data.getProperty(k));
			ex.sendResponseHeaders(ok ? 200 : 401, 0);
			account.store(ex.getResponseBody(), null);
			ex.close();
		});
		server.start();
	}
}
