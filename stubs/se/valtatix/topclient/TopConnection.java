// Stand-in of the Top client library: logs in to the Top server, hands on its messages, tries again after a back-off.
package se.valtatix.topclient;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

public class TopConnection {
	public abstract static class ServerSettingsCallback {
		public abstract TopConnectionSettings requestSettings();

		public abstract BackOffCalculator getBackOffCalculator();
	}

	public interface TopConnectionSettings {
		String getAnumber();
		String getUsername();
		String getPassword();
		String getHost();
		int getPort();
	}

	public interface BackOffCalculator {
		long calc(int reconnectAttempt);
	}

	private final TopClient client;
	private final ServerSettingsCallback callback;
	private final Thread thread = new Thread(this::run);
	private volatile boolean running = true;
	private volatile Socket socket = new Socket();

	TopConnection(TopClient client, ServerSettingsCallback callback) {
		this.client = client;
		this.callback = callback;
	}

	void start() {
		thread.start();
	}

	void stop() {
		running = false;
		thread.interrupt();
		try {
			socket.close();
			thread.join();
		} catch (IOException | InterruptedException e) {
		}
	}

	private void run() {
		for (int attempt = 0; running; attempt++) {
			TopConnectionSettings s = callback.requestSettings();
			if (s != null)
				try (Socket so = new Socket(s.getHost(), s.getPort())) {
					socket = so;
					if (!running)
						return;
					so.getOutputStream().write(("Action: Login\nUsername: " + s.getUsername() + "\nSecret: " + s.getPassword() + "\nAnumber: " + s.getAnumber() + "\n\n").getBytes(UTF_8));
					BufferedReader in = new BufferedReader(new InputStreamReader(so.getInputStream(), UTF_8));
					for (Message m; (m = Message.read(in)) != null; attempt = 0)
						client.received(m);
				} catch (IOException e) {
					if (running)
						client.getLog().error("Top connection failed: " + e);
				}
			try {
				Thread.sleep(callback.getBackOffCalculator().calc(attempt));
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
