package ae.dalriza.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Helper {

	/**
	 * GETs the URL and reads the answer as a JSON object. Blocks, so call it off the main thread.
	 * Returns null on any failure: no connection, an HTTP error, or an answer that is not a JSON
	 * object.
	 */
	public static JSONObject getJSONObjectFromUrl(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = is.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			is.close();
			return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			Log.e("getJSONObjectFromUrl", url + ": " + e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
