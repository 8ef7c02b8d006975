/*
 * Stores the app's settings in one private SharedPreferences file: a font size level, a
 * notifications switch, a splash URL and a splash delay. Every setter writes through apply(),
 * which updates the in-memory values at once and saves to disk in the background, so a getter read
 * right after a set sees the new value.
 */
package ae.dalriza.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in the SharedPreferences file "DalrizaPreferences".
 */
public class Preferences {

	private static final String FILE = "DalrizaPreferences";
	private static final String FONT_SIZE = "fontSize";
	private static final String NOTIFICATIONS = "notifications";
	private static final String SPLASH_URL = "splashUrl";
	private static final String SPLASH_DELAY = "splashDelay";

	private final SharedPreferences prefs;

	public Preferences(Context context) {
		// MODE_PRIVATE limits the file to this app; every Preferences object opened on the same
		// file name reads and writes the same values.
		prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/** Text size level 0..4; 2 (normal) until one is saved. */
	public int getFontSize() {
		return prefs.getInt(FONT_SIZE, 2);
	}

	/**
	 * The level is stored as given, with no clamping.
	 */
	public void setFontSize(int size) {
		prefs.edit().putInt(FONT_SIZE, size).apply();
	}

	/** On until switched off. */
	public boolean getNotificationsStatus() {
		return prefs.getBoolean(NOTIFICATIONS, true);
	}

	public void setNotificationsStatus(boolean status) {
		prefs.edit().putBoolean(NOTIFICATIONS, status).apply();
	}

	public void setSplashUrl(String url) {
		prefs.edit().putString(SPLASH_URL, url).apply();
	}

	public void setSplashDelay(int seconds) {
		prefs.edit().putInt(SPLASH_DELAY, seconds).apply();
	}
}
