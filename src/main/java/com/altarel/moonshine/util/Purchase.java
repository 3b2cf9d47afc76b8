/*
 * Parses one store purchase JSON. A missing productId throws, while a missing token or payload
 * becomes an empty string; IabHelper consumes by the token.
 */
package com.altarel.moonshine.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String sku;
	final String token;
	private final String developerPayload;

	Purchase(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		sku = o.getString("productId");
		token = o.optString("purchaseToken");
		developerPayload = o.optString("developerPayload");
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
