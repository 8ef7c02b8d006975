// Stand-in for com.google.android.gms.ads.admanager.AdManagerAdRequest (Google Mobile Ads SDK): not
// served here; a request is only the custom targeting pairs the project's code adds.
package com.google.android.gms.ads.admanager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AdManagerAdRequest {

	/** Key/value pairs in the order they were added. */
	final Map<String, String> customTargeting;

	private AdManagerAdRequest(Map<String, String> customTargeting) {
		this.customTargeting = Collections.unmodifiableMap(new LinkedHashMap<>(customTargeting));
	}

	@Override
	public String toString() {
		return "AdManagerAdRequest" + customTargeting;
	}

	public static final class Builder {

		private final Map<String, String> customTargeting = new LinkedHashMap<>();

		public Builder() {
		}

		public Builder addCustomTargeting(String key, String value) {
			customTargeting.put(key, value);
			return this;
		}

		public AdManagerAdRequest build() {
			return new AdManagerAdRequest(customTargeting);
		}
	}
}
