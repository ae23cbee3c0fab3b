/*
 * Stand-in for the billing helper's Purchase (TrivialDrive style): an owned item and the developer
 * payload it was bought with. Made only by test code (see Inventory).
 */
package jp.co.renravia.ad_util;

public class Purchase {
	final String sku;
	private final String developerPayload;

	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
