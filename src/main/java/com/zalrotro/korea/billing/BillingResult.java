package com.zalrotro.korea.billing;

/**
 * Response of a billing call: 0 is success, anything else a failure (-1005 user cancelled).
 */
public class BillingResult {
	public static final int OK = 0;
	public static final int USER_CANCELLED = -1005;

	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		// Only 0 counts as success. USER_CANCELLED (-1005) is a failure too, so callers that treat
		// a cancel differently must test getResponse.
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public int getResponse() {
		return response;
	}

	@Override
	public String toString() {
		// For example, response -1005 with message "cancelled" reads "BillingResult: cancelled
		// (-1005)".
		return "BillingResult: " + message + " (" + response + ")";
	}
}
