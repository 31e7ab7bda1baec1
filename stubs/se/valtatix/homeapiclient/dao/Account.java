// Stand-in of the Home API client library.
package se.valtatix.homeapiclient.dao;

import java.util.Properties;

public class Account {
	private final Properties p;

	public Account(Properties p) {
		this.p = p;
	}

	public String getAnumber() {
		return p.getProperty("anumber");
	}

	public Operator getOperator(Operator.OperatorType type) {
		return p.getProperty(type + ".host") == null ? null : new Operator(p, type + ".");
	}
}
