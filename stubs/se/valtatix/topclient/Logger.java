// Stand-in of the Top client library: logs through java.util.logging.
package se.valtatix.topclient;

import java.util.logging.Level;

public class Logger {
	private final java.util.logging.Logger log = java.util.logging.Logger.getLogger("topclient");

	public void error(String m) {
		log.severe(m);
	}

	public void error(String m, Throwable t) {
		log.log(Level.SEVERE, m, t);
	}
}
