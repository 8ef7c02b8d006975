// Stand-in for com.izooto.iZooto (iZooto push SDK): not served here; no push service is reached. It
// keeps the listeners the app registers and the last subscription choice. deliver, open and
// openLandingUrl hand the registered listeners a received or an opened notification, as the real
// service would, so that the start command and tests can trigger one.
package com.izooto;

import android.content.Context;

public final class iZooto {

	private static NotificationHelperListener helperListener;
	private static NotificationWebViewListener webViewListener;
	/** The last value given to setSubscription; null until it is called. */
	public static volatile Boolean subscribed;

	private iZooto() {
	}

	/** Called once by the Application; the stand-in has nothing to set up. */
	public static void initialize(Context context) {
	}

	public static void setNotificationHelperListener(NotificationHelperListener listener) {
		helperListener = listener;
	}

	public static void setNotificationWebViewListener(NotificationWebViewListener listener) {
		webViewListener = listener;
	}

	/** Turns push notifications on or off for this device. */
	public static void setSubscription(boolean enable) {
		subscribed = enable;
	}

	/** A notification arrives: the helper listener's onNotificationReceived gets it. */
	public static void deliver(Payload payload) {
		if (helperListener != null) {
			helperListener.onNotificationReceived(payload);
		}
	}

	/** The user opens a notification: the helper listener's onNotificationOpened gets its data JSON. */
	public static void open(String data) {
		if (helperListener != null) {
			helperListener.onNotificationOpened(data);
		}
	}

	/** The user opens a notification with a landing page: the web-view listener gets its URL. */
	public static void openLandingUrl(String landingUrl) {
		if (webViewListener != null) {
			webViewListener.onWebView(landingUrl);
		}
	}
}
