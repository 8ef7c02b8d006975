/*
 * Static helpers shared by the tablet tile views. They convert dp to pixels, read the screen
 * width, take an image fetcher from the context and build a tile. A tile is a padded FrameLayout
 * with a cropped image underneath and a translucent title bar on its bottom edge. Callers get a
 * fetcher here, pass it to tile, then set the tile's size and click handler themselves.
 */
package ae.dalriza.view;

import ae.dalriza.R;
import ae.dalriza.interfaces.ImageFetcherHolder;
import ae.dalriza.utils.ImageFetcher;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Builds the image tiles of the tablet strips: an image with its title on a dark bar below.
 */
class Tiles {

	static int dp(Context context, int dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5 +
		// 0.5 = 5.0, giving 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	static ImageFetcher fetcher(Context context, ImageFetcherHolder.Type type) {
		// Only a context that implements ImageFetcherHolder supplies a fetcher. Any other context
		// gets null, and tile then loads no image.
		if (context instanceof ImageFetcherHolder) {
			return ((ImageFetcherHolder) context).getImageFetcher(type, false);
		}
		return null;
	}

	/**
	 * A tile showing the image at imageUrl (a placeholder when there is none) and the title.
	 */
	static FrameLayout tile(Context context, ImageFetcher fetcher, String imageUrl, String title,
			int titleSp) {
		FrameLayout tile = new FrameLayout(context);
		int padding = dp(context, 4);
		tile.setPadding(padding, padding, padding, padding);

		RecyclingImageView image = new RecyclingImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The placeholder background shows until the fetcher fills the image, and stays when there
		// is no URL or no fetcher.
		image.setBackgroundResource(R.drawable.im_loading_back_small);
		tile.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		if (imageUrl != null && fetcher != null) {
			fetcher.loadImage(imageUrl, image);
		}

		ArabicTextView text = new ArabicTextView(context);
		text.setArabicText(title);
		text.setTextColor(Color.WHITE);
		// In ARGB, 0xB3 alpha is 179 of 255, so the bar is about 70 percent opaque black over the
		// image.
		text.setBackgroundColor(Color.parseColor("#B3000000"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSp);
		// Titles longer than three lines are cut off at three.
		text.setMaxLines(3);
		text.setPadding(dp(context, 8), dp(context, 6), dp(context, 8), dp(context, 6));
		tile.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return tile;
	}
}
