package ae.dalriza.utils;

import android.content.res.Resources;

/**
 * Size of the device's display in pixels, read from the system resources, so no Context is needed.
 */
public class DeviceDisplay {

	public static int getDeviceX() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceY() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
