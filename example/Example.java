import java.io.FileInputStream;
import java.util.Properties;

import se.valtatix.homeapiclient.HomeServer;
import se.valtatix.homeapiclient.dao.Operator;
import se.valtatix.hometopclient.HomeTopClient;
import se.valtatix.topclient.TopServer;

// Starts both stand-in servers, logs in and prints the user's own extension. Args: USER PASSWORD TYPE
public class Example {
	public static void main(String[] args) throws Exception {
		Properties data = new Properties();
		data.load(new FileInputStream("stubs/standin.properties"));
		HomeServer.start(data);
		TopServer.start(data);
		HomeTopClient client = new HomeTopClient() {};
		try {
			if (!client.initHomeUser(Operator.OperatorType.valueOf(args[2]), args[0], args[1]))
				System.out.println("Login refused");
			else {
				client.start();
				// Polls 100 times at 100 ms because the extension can arrive after start returns.
				for (int i = 0; i < 100 && client.getMyExtension() == null; i++)
					Thread.sleep(100);
				System.out.println(client.getMyExtension());
				client.stop();
			}
		} catch (HomeTopClient.HomeTopClientException e) {
			System.out.println(e);
			System.exit(1);
		}
		// The TopServer accept thread is not a daemon and never ends, so the JVM would not exit
		// without this.
		System.exit(0);
	}
}
