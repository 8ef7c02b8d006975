package ae.dalriza;

import ae.dalriza.database.DatabaseHandler;
import ae.dalriza.iZooto.DalrizaNotifcation;
import ae.dalriza.iZooto.DalrizaWebViewHandler;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.izooto.iZooto;

/**
 * The application (the manifest's android:name): holds the local database, tells whether the
 * device is online, gives the analytics tracker, and registers the push listeners.
 */
public class DalriZaApplication extends Application {

	private static DalriZaApplication instance;

	private DatabaseHandler databaseHandler;
	private Tracker tracker;

	public static DalriZaApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		iZooto.initialize(this);
		iZooto.setNotificationHelperListener(new DalrizaNotifcation(this));
		iZooto.setNotificationWebViewListener(new DalrizaWebViewHandler(this));
	}

	public synchronized DatabaseHandler getDatabaseHandler() {
		if (databaseHandler == null)
			databaseHandler = new DatabaseHandler(this);
		return databaseHandler;
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Whether the home tiles are to be read again when the category menu closes: no screen asks for it. */
	public boolean isRefreshHome() {
		return false;
	}

	/** The heap limit of this device in megabytes. */
	public int getMemoryClass() {
		return ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

	public synchronized Tracker getDefaultTracker() {
		if (tracker == null)
			tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-1");
		return tracker;
	}
}
