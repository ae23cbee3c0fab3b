// Stand-in for the E3roid engine's TMXException: a TMX map could not be read or parsed.
package com.e3roid.drawable.tmx;

public class TMXException extends Exception {
	public TMXException(String message) {
		super(message);
	}

	public TMXException(String message, Throwable cause) {
		super(message, cause);
	}
}
