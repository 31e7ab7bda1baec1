/*
 * Extension that also holds a HomeUser and a flag, fixed at construction, marking whether it is
 * the account's own main extension.
 */
package se.valtatix.hometopclient;

import se.valtatix.homeapiclient.HomeUser;
import se.valtatix.topclient.Extension;
import se.valtatix.topclient.TopClient;

public class HomeExtension extends Extension {
	private HomeUser homeuser;
	private boolean isMainExtension;

	public HomeExtension(HomeUser homeuser, TopClient topclient, String anumber, String firstname, String lastname, String email, String displayname, boolean isMainExtension) {
		super(topclient, anumber, firstname, lastname, email, displayname);
		this.homeuser = homeuser;
		this.isMainExtension = isMainExtension;
	}

	/**
	 * Set once by the constructor; HomeExtensionFactory derives it from an anumber comparison.
	 */
	public boolean isMainExtension() {
		return isMainExtension;
	}
}
