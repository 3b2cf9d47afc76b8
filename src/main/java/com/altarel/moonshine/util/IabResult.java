/*
 * Wraps one billing response code. 0 is success, and every other value, including the helper's
 * negative codes, is failure.
 */
package com.altarel.moonshine.util;

public class IabResult {
	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return response != 0;
	}

	public String toString() {
		return "IabResult " + response;
	}
}
