package ae.dalriza.utils;

import android.content.Context;

/**
 * Tells tablets from phones by the resource configuration: a smallest screen width of 600 dp or
 * more is a tablet.
 */
public class DeviceInformation {

	private final Context context;

	public DeviceInformation(Context context) {
		this.context = context;
	}

	public boolean isTablet() {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}
}
