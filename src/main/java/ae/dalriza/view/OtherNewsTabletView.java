/*
 * Builds the home tiles for tablets, each a quarter of the screen wide. The first tile is a fixed
 * "more" tile, with an image and a gold label, that forwards its tap to a view passed in by the
 * caller. Every other tile shows a category's top news and starts ArticlesActivity for that
 * category. The caller decides which kind it gets through isFirst.
 */
package ae.dalriza.view;

import ae.dalriza.ArticlesActivity;
import ae.dalriza.R;
import ae.dalriza.interfaces.ImageFetcherHolder;
import ae.dalriza.parser.data.TopNews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The home tiles on tablets: one tile per category's top news, which opens that category, and a
 * "more" tile that opens the category menu.
 */
public class OtherNewsTabletView {

	private final Context mContext;
	private final boolean showCat;

	public OtherNewsTabletView(Context context, boolean showCat) {
		mContext = context;
		this.showCat = showCat;
	}

	/**
	 * The "more" tile when isFirst (a tap clicks clickView, the screen's menu overlay), otherwise
	 * the tile of item.
	 */
	public View view(final TopNews item, String title, boolean isFirst, final View clickView) {
		// Both kinds of tile share these params. A quarter width means four tiles fill a
		// 1280-pixel screen at 320 pixels each.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Tiles.screenWidth(mContext) / 4, LinearLayout.LayoutParams.MATCH_PARENT);
		// item is not read on this path, so it may be null for the "more" tile.
		if (isFirst) {
			FrameLayout more = new FrameLayout(mContext);
			more.setLayoutParams(params);
			more.setBackgroundColor(Color.WHITE);
			ImageView image = new ImageView(mContext);
			image.setImageResource(R.drawable.addsection);
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The image fills the whole tile. CENTER_INSIDE scales it down without cropping.
			more.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			ArabicTextView label = new ArabicTextView(mContext);
			label.setArabicText(mContext.getString(R.string.more));
			label.setTextColor(Color.parseColor("#c7a73f"));
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			label.setGravity(Gravity.CENTER_HORIZONTAL);
			label.setPadding(0, 0, 0, Tiles.dp(mContext, 16));
			// The label sits on the tile's bottom edge, lifted 16dp by the bottom padding set
			// above.
			more.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a clickView, tapping the "more" tile does nothing.
					if (clickView != null) {
						clickView.performClick();
					}
				}
			});
			return more;
		}
		// The fetcher is null when the context is not an ImageFetcherHolder. The tile then keeps
		// its placeholder background.
		FrameLayout tile = Tiles.tile(mContext, Tiles.fetcher(mContext, ImageFetcherHolder.Type.PREVIEWS),
				item.getImage(), title, 20);
		tile.setLayoutParams(params);
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ArticlesActivity.class);
				// ArticlesActivity is started with the key "categoryUrl", unlike the
				// "category_url" key used for the article screens. ArticlesActivityTest opens that
				// screen with the same key.
				intent.putExtra("categoryUrl", item.getCategory_url());
				intent.putExtra("category_title", item.getCategoryTitle());
				mContext.startActivity(intent);
			}
		});
		return tile;
	}
}
