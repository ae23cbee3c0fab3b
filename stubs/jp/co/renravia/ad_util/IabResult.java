/*
 * Stand-in for the billing helper's IabResult (TrivialDrive style): a billing response code and its
 * message; 0 is success.
 */
package jp.co.renravia.ad_util;

public class IabResult {
	static final int OK = 0;
	private final int response;
	private final String message;

	IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
