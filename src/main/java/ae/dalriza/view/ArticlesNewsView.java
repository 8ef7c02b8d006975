/*
 * Builds one column of the tablet article strip: a vertical LinearLayout a quarter of the screen
 * wide, holding two equal-height article tiles. Both tiles share one image fetcher taken from the
 * context. A tap on a tile passes that tile's article and the shared category title to
 * ArticlesTopNewView.open.
 */
package ae.dalriza.view;

import ae.dalriza.interfaces.ImageFetcherHolder;
import ae.dalriza.parser.data.DArticle;
import ae.dalriza.utils.ImageFetcher;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A column of two articles in the tablet article strip. A tap on either opens it in the two-pane
 * reader.
 */
public class ArticlesNewsView {

	private final Context mContext;

	public ArticlesNewsView(Context context) {
		mContext = context;
	}

	public View view(DArticle first, DArticle second, String categoryTitle) {
		LinearLayout column = new LinearLayout(mContext);
		column.setOrientation(LinearLayout.VERTICAL);
		// The column is a quarter of the screen width: on a 1280-pixel-wide screen that is 320
		// pixels.
		column.setLayoutParams(new LinearLayout.LayoutParams(Tiles.screenWidth(mContext) / 4,
				LinearLayout.LayoutParams.MATCH_PARENT));
		ImageFetcher fetcher = Tiles.fetcher(mContext, ImageFetcherHolder.Type.PREVIEWS_ARTICLES);
		column.addView(cell(fetcher, first, categoryTitle));
		column.addView(cell(fetcher, second, categoryTitle));
		return column;
	}

	private View cell(ImageFetcher fetcher, final DArticle article, final String categoryTitle) {
		FrameLayout tile = Tiles.tile(mContext, fetcher, article.getImage(), article.getTitle(), 16);
		// A height of 0 with weight 1 on each cell splits the column's height evenly between the
		// two tiles.
		tile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArticlesTopNewView.open(mContext, article, categoryTitle);
			}
		});
		return tile;
	}
}
