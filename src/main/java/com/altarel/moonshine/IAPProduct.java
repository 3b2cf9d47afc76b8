/*
 * A mutable pair of a product's sku and its price text, set and read through plain accessors.
 */
package com.altarel.moonshine;

public class IAPProduct {
	private String sku;
	private String formattedPrice;

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getFormattedPrice() {
		return formattedPrice;
	}

	public void setFormattedPrice(String formattedPrice) {
		this.formattedPrice = formattedPrice;
	}
}
