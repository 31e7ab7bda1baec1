// Stand-in of the Home API client library.
package se.valtatix.homeapiclient;

public interface HomeClient {
	HomeUser createHomeUser();

	class HomeClientException extends Exception {
		public HomeClientException(String m, Throwable cause) {
			super(m, cause);
		}
	}

	class HomeClientAuthenticationException extends HomeClientException {
		public HomeClientAuthenticationException(String m) {
			super(m, null);
		}
	}
}
