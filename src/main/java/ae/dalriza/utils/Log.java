package ae.dalriza.utils;

/**
 * Logging for the app's own classes; hands every call to android.util.Log. A null message is
 * logged as "null" instead of failing.
 */
public class Log {

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, String.valueOf(msg));
    }
}
