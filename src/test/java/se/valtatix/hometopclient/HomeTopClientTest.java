package se.valtatix.hometopclient;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.net.ServerSocket;
import java.util.Properties;

import org.junit.*;

import se.valtatix.homeapiclient.HomeClient;
import se.valtatix.homeapiclient.HomeServer;
import se.valtatix.homeapiclient.dao.Operator.OperatorType;
import se.valtatix.topclient.Extension;
import se.valtatix.topclient.TopServer;

public class HomeTopClientTest {
	static final Properties data = new Properties();
	final HomeTopClient client = new HomeTopClient() {};

	@BeforeClass
	public static void startHome() throws Exception {
		data.load(new FileInputStream("stubs/standin.properties"));
		// HomeServer strips the "1001." prefix from the account's keys, so /account for 1001
		// answers anumber 1002, as homeUserWorksUntilStopLogsOut checks.
		data.setProperty("1001.anumber", "1002"); // a login name that is not the anumber
		HomeServer.start(data);
	}

	@After
	public void stop() {
		client.stop();
		System.clearProperty("topclient.topport");
	}

	// the own extension, the Top server of top starting delay ms after the client
	Extension connect(Properties top, long delay) throws Exception {
		assertTrue(client.initHomeUser(OperatorType.MOBILE, "1001", "secret"));
		client.start();
		// With a positive delay nothing listens yet when the client starts, so a later non-null
		// extension shows the client tried again.
		Thread.sleep(delay);
		// Closing the ServerSocket frees the port for the next test and ends TopServer's accept
		// loop through its IOException.
		try (ServerSocket s = TopServer.start(top)) {
			for (int i = 0; i < 100 && client.getMyExtension() == null; i++)
				Thread.sleep(100);
			return client.getMyExtension();
		}
	}

	@Test
	public void connectsAndFindsExtensions() throws Exception {
		assertTrue(((HomeExtension) connect(data, 0)).isMainExtension());
		assertFalse(((HomeExtension) client.getExtension("1001")).isMainExtension());
	}

	@Test
	public void refusedLogin() throws Exception {
		assertFalse(client.initHomeUser(OperatorType.MOBILE, "1001", "wrong"));
	}

	@Test(expected = HomeTopClient.HomeTopClientException.class)
	public void accountWithoutOperatorType() throws Exception {
		client.initHomeUser(OperatorType.FIXED, "1001", "secret");
	}

	@Test
	public void topPortPropertyOverridesAccount() throws Exception {
		System.setProperty("topclient.topport", "15039");
		// d takes data as defaults, and TopServer reads getProperty and stringPropertyNames
		// through them, so only the listening port differs. Reaching it shows the client took the
		// port from the system property.
		Properties d = new Properties(data);
		d.setProperty("top.port", "15039");
		assertNotNull(connect(d, 0));
	}

	@Test
	public void reconnectsWhenTopServerComesUp() throws Exception {
		assertNotNull(connect(data, 500));
	}

	@Test
	public void homeUserWorksUntilStopLogsOut() throws Exception {
		client.initHomeUser(OperatorType.MOBILE, "1001", "secret", "sv");
		assertEquals("1002", client.getHomeUser().getAccount().getAnumber());
		client.stop();
		// stop is expected to log out. HomeUser then holds no credentials, so getAccount throws
		// without sending a request.
		assertThrows(HomeClient.HomeClientAuthenticationException.class, () -> client.getHomeUser().getAccount());
	}

	@Test
	public void directInitAndEarlyStartRefused() {
		// The test expects init to be refused when called directly, and start to be refused before
		// initHomeUser.
		assertThrows(IllegalStateException.class, () -> client.init("localhost", 1, "u", "p", "1"));
		assertThrows(IllegalStateException.class, client::start);
	}
}
