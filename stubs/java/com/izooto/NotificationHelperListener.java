// Stand-in for com.izooto.NotificationHelperListener (iZooto push SDK): not served here; the callbacks
// ae.dalriza.iZooto.DalrizaNotifcation implements. iZooto.deliver/open call them.
package com.izooto;

public interface NotificationHelperListener {

	void onNotificationReceived(Payload payload);

	/** data: the opened notification's data as a JSON object string. */
	void onNotificationOpened(String data);
}
