// Stand-in of the Top server, on loopback port top.port: after a login matching an operator, sends the extensions.
package se.valtatix.topclient;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

public class TopServer {
	public static ServerSocket start(Properties data) throws IOException {
		ServerSocket server = new ServerSocket(Integer.parseInt(data.getProperty("top.port")), 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					new Thread(() -> serve(s, data)).start();
				}
			} catch (IOException e) {
			}
		}).start();
		return server;
	}

	private static void serve(Socket s, Properties data) {
		try (s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
			Message login = Message.read(in);
			for (String k : data.stringPropertyNames())
				if (login != null && k.endsWith(".username") && data.getProperty(k).equals(login.getHeader("Username"))
						&& data.getProperty(k.replace("username", "password")).equals(login.getHeader("Secret"))) {
					for (String e : data.stringPropertyNames())
						if (e.startsWith("extension.")) {
							String[] f = data.getProperty(e).split(";");
							s.getOutputStream().write(("Anumber: " + e.substring(10) + "\nFirstname: " + f[0] + "\nLastname: " + f[1]
									+ "\nEmail: " + f[2] + "\nName: " + f[3] + "\n\n").getBytes(UTF_8));
						}
					while (in.read() >= 0)
						;
				}
		} catch (IOException e) {
		}
	}
}
