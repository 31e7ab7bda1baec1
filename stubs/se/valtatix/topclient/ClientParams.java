// Stand-in of the Top client library: client parameters.
package se.valtatix.topclient;

public class ClientParams {
}
