// Stand-in for com.google.android.gms.analytics.Tracker (legacy Google Analytics SDK,
// play-services-analytics): not served here with its dependencies; nothing is sent anywhere. Each
// send(...) is recorded in the public list `hits`, with the current screen name under "screenName".
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	/** Every hit sent, oldest first: the built fields plus "screenName" when one is set. */
	public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new LinkedHashMap<>(params);
		if (screenName != null) {
			hit.put("screenName", screenName);
		}
		hits.add(hit);
	}

	@Override
	public String toString() {
		return "Tracker " + trackingId + " " + hits;
	}
}
