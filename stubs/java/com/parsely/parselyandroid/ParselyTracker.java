// Stand-in for com.parsely.parselyandroid.ParselyTracker (Parse.ly Android SDK, static-singleton API):
// not served here; nothing is sent anywhere. trackPageview records each page view in the public list
// `pageviews` (keys "url" and "urlref").
package com.parsely.parselyandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParselyTracker {

	private static ParselyTracker instance;

	/** Every page view tracked, oldest first. */
	public final List<Map<String, String>> pageviews = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final String siteId;

	private ParselyTracker(String siteId) {
		this.siteId = siteId;
	}

	/** Sets up the shared tracker on the first call; later calls return the same one. */
	public static synchronized ParselyTracker sharedInstance(String siteId, Context context) {
		if (instance == null) {
			instance = new ParselyTracker(siteId);
		}
		return instance;
	}

	/** The shared tracker, or null before sharedInstance(siteId, context) has run. */
	public static synchronized ParselyTracker sharedInstance() {
		return instance;
	}

	/** metadata and extraData are accepted and not used (the project's code passes null). */
	public void trackPageview(String url, String urlRef, Object metadata, Map<String, Object> extraData) {
		Map<String, String> pageview = new LinkedHashMap<>();
		pageview.put("url", url);
		pageview.put("urlref", urlRef);
		pageviews.add(pageview);
	}

	@Override
	public String toString() {
		return "ParselyTracker " + siteId + " " + pageviews;
	}
}
