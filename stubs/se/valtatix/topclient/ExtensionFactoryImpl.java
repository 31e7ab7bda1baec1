// Stand-in of the Top client library.
package se.valtatix.topclient;

public class ExtensionFactoryImpl {
	public Extension createExtension(TopClient topclient, Message msg) {
		return new Extension(topclient, msg.getHeader("Anumber"), msg.getHeader("Firstname"), msg.getHeader("Lastname"), msg.getHeader("Email"), msg.getHeader("Name"));
	}
}
