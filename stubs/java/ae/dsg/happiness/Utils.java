// Stand-in for ae.dsg.happiness.Utils (the happiness meter vote SDK): not served here; the one
// helper the project's code calls, the current time in UTC.
package ae.dsg.happiness;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class Utils {

	private Utils() {
	}

	/** The current time in UTC, e.g. "2026-12-17T14:40:36Z". */
	public static String getUTCDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}
}
