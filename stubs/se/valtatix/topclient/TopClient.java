// Stand-in of the Top client library: keeps a Top connection and the extensions it announces.
package se.valtatix.topclient;

import java.util.concurrent.ConcurrentHashMap;

public abstract class TopClient {
	private final Logger log = new Logger();
	private final ConcurrentHashMap<String, Extension> extensions = new ConcurrentHashMap<>();
	private ExtensionFactoryImpl factory = new ExtensionFactoryImpl();
	private TopConnection connection;

	public void init(TopConnection.ServerSettingsCallback callback, ClientParams params) {
		connection = new TopConnection(this, callback);
	}

	public void start() {
		if (connection == null)
			throw new IllegalStateException("init must come before start");
		connection.start();
	}

	public void stop() {
		if (connection != null)
			connection.stop();
	}

	public void setExtensionFactory(ExtensionFactoryImpl factory) {
		this.factory = factory;
	}

	public Extension getExtension(String anumber) {
		return anumber == null ? null : extensions.get(anumber);
	}

	public Logger getLog() {
		return log;
	}

	void received(Message msg) {
		if (msg.getHeader("Anumber") != null)
			extensions.put(msg.getHeader("Anumber"), factory.createExtension(this, msg));
	}
}
