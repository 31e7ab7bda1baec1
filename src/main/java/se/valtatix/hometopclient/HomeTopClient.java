/*
 * Connects a TopClient to a home account. The constructor creates a HomeUser. initHomeUser logs it
 * in, fetches the operator's server settings through a nested callback, records the account
 * anumber and installs a HomeExtensionFactory, then hands the callback to the base init. The plain
 * init is blocked, start requires a HomeUser, and getMyExtension relies on the anumber recorded by
 * initHomeUser. stop closes the connection and logs the user out.
 */
package se.valtatix.hometopclient;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.conn.HttpHostConnectException;

import se.valtatix.homeapiclient.HomeClient;
import se.valtatix.homeapiclient.HomeUser;
import se.valtatix.homeapiclient.SingleHttpHomeClient;
import se.valtatix.homeapiclient.dao.Account;
import se.valtatix.homeapiclient.dao.Operator;
import se.valtatix.topclient.ClientParams;
import se.valtatix.topclient.Extension;
import se.valtatix.topclient.Logger;
import se.valtatix.topclient.TopClient;
import se.valtatix.topclient.TopConnection;

public abstract class HomeTopClient extends TopClient {

    /**
     * Two-minute cap and two-second base, in milliseconds, for the back-off computed in
     * mBackOffCalc.
     */
    public static final long MAX_BACKOFF_MS = 1000*60*2;
    public static final long BASE_BACKOFF_MS = 1000*2;

    private final HomeUser homeuser;

    /**
     * Supplies connection settings and back-off for the Top connection from the logged-in
     * HomeUser's operator of one type.
     */
    private static class HomeServerSettingsCallback extends TopConnection.ServerSettingsCallback {
    	public HomeServerSettingsCallback(HomeUser homeuser, Operator.OperatorType operatortype, Logger logger) {
    		mHomeUser = homeuser;
    		mOperatorType = operatortype;
    		mLogger = logger;
    	}

    	@Override
		public TopConnection.TopConnectionSettings requestSettings() {
    		TopConnection.TopConnectionSettings settings = null;
    		try {
    			final Account acc = mHomeUser.getAccount();
    			final Operator op = acc.getOperator(mOperatorType);
    			if (op != null)
    				settings = new TopConnection.TopConnectionSettings() {
    					// Anumber, operator and server are captured once; username, password, host
    					// and port are read from them on each call.
    					private final String _anumber = acc.getAnumber();
    					private final Operator _operator = op;
    					private final Operator.OperatorServer _operatorserver = op.getServer();

						@Override
						public String getAnumber() {
							return _anumber;
						}

						public String getUsername() {
							return _operator.getUsername();
						}

						public String getPassword() {
							return _operator.getPassword();
						}

						// the host may be overridden via the system property "topclient.tophost"
						public String getHost() {
							return System.getProperty("topclient.tophost", _operatorserver.getHost());
						}

						// the port may be overridden via the system property "topclient.topport"
						public int getPort() {
							// A non-numeric property value makes parseInt throw
							// NumberFormatException.
							return Integer.parseInt(System.getProperty("topclient.topport", Integer.toString(_operatorserver.getPort())));
						}

    				};
    			else
    				mLogger.error("Failed to retrieve server connection settings");

    		} catch (HomeClient.HomeClientAuthenticationException e) {
    			mLogger.error("Failed to authenticate when fetching server settings", e);
			} catch (HomeClient.HomeClientException e) {
				if (e.getCause() != null && !(e.getCause() instanceof HttpHostConnectException))
					mLogger.error("Client error when fetching server settings", e);
			}
    		return settings;
    	}

		public TopConnection.BackOffCalculator getBackOffCalculator() {
    		return mBackOffCalc;
    	}

    	// random back-off between zero and an exponentially growing, capped upper limit
    	private final TopConnection.BackOffCalculator mBackOffCalc = new TopConnection.BackOffCalculator() {
    		private final Random mRandom = new Random();
			public long calc(int reconnectAttempt) {
				// The limit is min(120000, 2000 * 2^attempt): attempt 0 gives 2000, attempt 5
				// gives 64000, and attempt 6 gives 128000, capped to 120000. The result is uniform
				// in [0, limit).
				long m = (long)Math.min(MAX_BACKOFF_MS, (BASE_BACKOFF_MS * Math.pow(2.0D, reconnectAttempt)));
				return (long)(mRandom.nextDouble() * m);
			}
    	};

    	private final HomeUser mHomeUser;
    	private final Operator.OperatorType mOperatorType;
    	private final Logger mLogger;
    }

    /**
     * Anumber of the logged-in account, null until initHomeUser finds settings.
     */
    private final AtomicReference<String> mAnumber = new AtomicReference<String>();

    public HomeTopClient() {
    	homeuser = new SingleHttpHomeClient().createHomeUser();
    }

	public void init(String host, int port, String username, String password, String anumber) {
    	// Direct configuration is refused; settings come only from the home account.
    	throw new IllegalStateException("You must not call this method directly. The TopClient is initialized using the method 'initHomeUser'");
    }

    @Override
	public void start() {
    	if (homeuser == null)
    		throw new IllegalStateException("You must initialize HomeUser before starting Top connection. The TopClient is initialized using the method 'initHomeUser'");
    	super.start();
    }


    public boolean initHomeUser(Operator.OperatorType type, String home_username, String home_password) throws HomeTopClientException, HomeClient.HomeClientException, HomeClient.HomeClientAuthenticationException {
    	return initHomeUser(type, home_username, home_password, null);
    }

    public boolean initHomeUser(Operator.OperatorType type, String home_username, String home_password, String language) throws HomeTopClientException, HomeClient.HomeClientException, HomeClient.HomeClientAuthenticationException {
    	return initHomeUser(type, home_username, home_password, language, null);
    }

    /**
     * Returns false when login fails and throws HomeTopClientException when login succeeds but no
     * settings are found. Otherwise it returns true after the base client is initialized.
     */
    public boolean initHomeUser(Operator.OperatorType type, String home_username, String home_password, String language, ClientParams clientParams) throws HomeTopClientException, HomeClient.HomeClientException, HomeClient.HomeClientAuthenticationException {

    	boolean success = false;

    	if (homeuser.login(home_username, home_password, language)) {
    		TopConnection.ServerSettingsCallback settingsCallback = new HomeServerSettingsCallback(homeuser, type, getLog());
    		// Fetched here to record the anumber; the same callback then goes to super.init.
    		TopConnection.TopConnectionSettings settings = settingsCallback.requestSettings();
    		if (settings != null) {
    			mAnumber.set(settings.getAnumber());
    			// Installed before super.init, with the main anumber taken from these settings.
    			this.setExtensionFactory(new HomeExtensionFactory(homeuser, settings.getAnumber()));
    			super.init(settingsCallback, clientParams);
    			success = true;
    		} else
    			throw new HomeTopClientException("No settings found for home user");
    	}
    	return success;
    }


    public HomeUser getHomeUser() {
    	return homeuser;
    }

    @Override
	public void stop() {
    	// The connection is stopped before logout; logout errors are logged, not rethrown.
    	super.stop();
    	try {
    		homeuser.logout();
    	} catch (HomeClient.HomeClientException e) {
    		getLog().error("An error occurred when logging out", e);
    	}
    }

    public Extension getMyExtension() {
        // Before initHomeUser succeeds, the lookup key is null.
        return getExtension(mAnumber.get());
    }

    public static final class HomeTopClientException extends Exception {

    	private static final long serialVersionUID = 1L;

    	protected HomeTopClientException(String m) { super(m); }
    	protected HomeTopClientException(String m, Throwable t) { super(m, t); }

    }


}
