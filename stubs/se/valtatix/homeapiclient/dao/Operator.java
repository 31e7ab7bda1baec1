// Stand-in of the Home API client library.
package se.valtatix.homeapiclient.dao;

import java.util.Properties;

public class Operator {
	public enum OperatorType { MOBILE, FIXED }

	public class OperatorServer {
		public String getHost() {
			return p.getProperty(prefix + "host");
		}

		public int getPort() {
			return Integer.parseInt(p.getProperty(prefix + "port"));
		}
	}

	private final Properties p;
	private final String prefix;

	Operator(Properties p, String prefix) {
		this.p = p;
		this.prefix = prefix;
	}

	public String getUsername() {
		return p.getProperty(prefix + "username");
	}

	public String getPassword() {
		return p.getProperty(prefix + "password");
	}

	public OperatorServer getServer() {
		return new OperatorServer();
	}
}
