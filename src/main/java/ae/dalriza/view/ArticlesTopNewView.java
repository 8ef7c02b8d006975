package ae.dalriza.view;

import ae.dalriza.TutListActivity;
import ae.dalriza.interfaces.ImageFetcherHolder;
import ae.dalriza.parser.data.DArticle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The top article of a category on tablets: one large tile at the start of the article strip.
 * A tap opens the article in the two-pane reader.
 */
public class ArticlesTopNewView {

	private final Context mContext;

	public ArticlesTopNewView(Context context) {
		mContext = context;
	}

	public View view(final DArticle top, final String categoryTitle) {
		FrameLayout tile = Tiles.tile(mContext, Tiles.fetcher(mContext, ImageFetcherHolder.Type.PREVIEWS_ARTICLES),
				top.getImage(), top.getTitle(), 22);
		tile.setLayoutParams(new LinearLayout.LayoutParams(Tiles.screenWidth(mContext) / 2,
				LinearLayout.LayoutParams.MATCH_PARENT));
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(mContext, top, categoryTitle);
			}
		});
		return tile;
	}

	/**
	 * Opens the article in TutListActivity with the extras it reads.
	 */
	static void open(Context context, DArticle article, String categoryTitle) {
		Intent intent = new Intent(context, TutListActivity.class);
		intent.putExtra("category_title", categoryTitle);
		intent.putExtra("category_url", article.getCategoryUrl());
		intent.putExtra("article_url", article.getUrl());
		context.startActivity(intent);
	}
}
