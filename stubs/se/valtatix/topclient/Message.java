// Stand-in of the Top client library: "Name: value" lines ended by an empty line.
package se.valtatix.topclient;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;

public class Message {
	private final HashMap<String, String> headers = new HashMap<>();

	public String getHeader(String name) {
		return headers.get(name);
	}

	// null at the end of the stream
	static Message read(BufferedReader in) throws IOException {
		Message m = new Message();
		String line;
		while ((line = in.readLine()) != null && !line.isEmpty()) {
			int i = line.indexOf(": ");
			if (i > 0)
				m.headers.put(line.substring(0, i), line.substring(i + 2));
		}
		return line == null && m.headers.isEmpty() ? null : m;
	}
}
