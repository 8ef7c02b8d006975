// Stand-in for com.izooto.NotificationWebViewListener (iZooto push SDK): not served here; the callback
// ae.dalriza.iZooto.DalrizaWebViewHandler implements. iZooto.openLandingUrl calls it.
package com.izooto;

public interface NotificationWebViewListener {

	/** landingUrl: the page the opened notification points to. */
	void onWebView(String landingUrl);
}
