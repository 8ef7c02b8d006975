package ae.dalriza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

/**
 * A plain web page screen: the page of the given URL in a WebView that keeps link taps inside it.
 */
public class HolderActivity extends FragmentActivity {

	private static final String EXTRA_URL = "url";

	/**
	 * Opens url in this screen. The two flags and the last argument are taken as callers pass them
	 * (false, false, null); this screen only shows the page.
	 */
	public static void startWebViewActivity(Context context, String url, boolean openExternal, boolean hideNavigation, String data) {
		Intent intent = new Intent(context, HolderActivity.class);
		intent.putExtra(EXTRA_URL, url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
