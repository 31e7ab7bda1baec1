// Stand-in of the Top client library: an extension that the Top server announced.
package se.valtatix.topclient;

public class Extension {
	private final String text;

	public Extension(TopClient topclient, String anumber, String firstname, String lastname, String email, String displayname) {
		text = firstname + " " + lastname + ", " + email + ", " + displayname + ", " + anumber;
	}

	public String toString() {
		return text;
	}
}
