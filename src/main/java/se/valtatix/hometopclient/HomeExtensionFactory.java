/*
 * Builds a HomeExtension from each Message's headers, marking it as main when its Anumber header
 * equals the anumber supplied at construction.
 */
package se.valtatix.hometopclient;

import se.valtatix.homeapiclient.HomeUser;
import se.valtatix.topclient.Extension;
import se.valtatix.topclient.ExtensionFactoryImpl;
import se.valtatix.topclient.Message;
import se.valtatix.topclient.TopClient;

public class HomeExtensionFactory extends ExtensionFactoryImpl {
	private HomeUser homeuser;
	private String main_anumber = null;

	public HomeExtensionFactory(HomeUser homeuser, String main_anumber) {
		super();
		this.homeuser = homeuser;
		this.main_anumber = main_anumber;
	}

	public Extension createExtension(TopClient topclient, Message msg) {
		// The Name header becomes the display name; a null main_anumber makes equals false, so no
		// extension is flagged main.
		return new HomeExtension(homeuser, topclient, msg.getHeader( "Anumber") ,msg.getHeader( "Firstname"),msg.getHeader( "Lastname"),msg.getHeader( "Email"),msg.getHeader( "Name"), msg.getHeader("Anumber").equals(main_anumber));
	}
}
