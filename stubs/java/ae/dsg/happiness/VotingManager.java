// Stand-in for ae.dsg.happiness.VotingManager (the happiness meter vote SDK): not served here; no
// vote service is reached from here. setHappinessUrl keeps the vote page's URL; loadHappiness
// builds the request JSON from what it is given and loads that URL into the given WebView with the
// request as the parameter "json_payload" (plus client_id, service_provider and lang; the secret is
// not sent).
package ae.dsg.happiness;

import android.net.Uri;
import android.webkit.WebView;

public final class VotingManager {

	private static String happinessUrl;

	private VotingManager() {
	}

	public static void setHappinessUrl(String url) {
		happinessUrl = url;
	}

	public static void loadHappiness(WebView webView, VotingRequest request, String secret,
			String serviceProvider, String clientId, String language) {
		String url = Uri.parse(happinessUrl).buildUpon()
				.appendQueryParameter("json_payload", request.toJSON().toString())
				.appendQueryParameter("client_id", clientId)
				.appendQueryParameter("service_provider", serviceProvider)
				.appendQueryParameter("lang", language)
				.build().toString();
		webView.loadUrl(url);
	}
}
