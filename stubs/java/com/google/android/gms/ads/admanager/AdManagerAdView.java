// Stand-in for com.google.android.gms.ads.admanager.AdManagerAdView (Google Mobile Ads / Ad Manager
// SDK): not served here; no ads are fetched. A FrameLayout usable from layouts and code. loadAd shows a
// solid grey box with the word "إعلان" at the first ad size and calls AdListener.onAdLoaded, or, when
// no ad unit id is set, calls AdListener.onAdFailedToLoad; the callbacks run on the main thread.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerAdView extends FrameLayout {

	private static final int ERROR_CODE_INVALID_REQUEST = 1;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdListener adListener;
	private String adUnitId;
	private AdSize[] adSizes;
	private boolean destroyed;

	public AdManagerAdView(Context context) {
		super(context);
	}

	public AdManagerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.adListener = listener;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSizes(AdSize... adSizes) {
		this.adSizes = adSizes;
	}

	public void loadAd(final AdManagerAdRequest request) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					return;
				}
				if (adUnitId == null || adUnitId.isEmpty()) {
					if (adListener != null) {
						adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST,
								"No ad unit id set"));
					}
					return;
				}
				showPlaceholder();
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		mainHandler.removeCallbacksAndMessages(null);
	}

	private void showPlaceholder() {
		AdSize size = adSizes != null && adSizes.length > 0 ? adSizes[0] : AdSize.BANNER;
		TextView box = new TextView(getContext());
		box.setText("إعلان");
		box.setGravity(Gravity.CENTER);
		box.setBackgroundColor(Color.rgb(0xBD, 0xBD, 0xBD));
		box.setTextColor(Color.rgb(0x21, 0x21, 0x21));
		int width = size.getWidth() < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dp(size.getWidth());
		int height = dp(size.getHeight());
		removeAllViews();
		addView(box, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
