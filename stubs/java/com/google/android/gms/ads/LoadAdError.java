// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK): not served here; the
// project's code only receives it, so it holds just a code and a message for the log.
package com.google.android.gms.ads;

public final class LoadAdError {

	private final int code;
	private final String message;

	public LoadAdError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		return "LoadAdError " + code + ": " + message;
	}
}
