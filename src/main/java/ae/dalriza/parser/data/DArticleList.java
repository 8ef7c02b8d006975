package ae.dalriza.parser.data;

import ae.dalriza.DalriZaApplication;
import ae.dalriza.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tiles, read from the database on each call.
 */
public class DArticleList {

	private static final DArticleList instance = new DArticleList();

	public static DArticleList getInstance() {
		return instance;
	}

	/**
	 * One tile per menu category, in menu order, with the image of the category's newest stored
	 * article that has one (null when none has).
	 */
	public List<TopNews> getTopOneList() {
		DatabaseHandler db = DalriZaApplication.getInstance().getDatabaseHandler();
		List<TopNews> list = new ArrayList<TopNews>();
		for (DCategory category : DCategoryList.getInstance().getCategoryList()) {
			String image = null;
			for (DArticle article : db.getArticlesByCategory(category.getUrl())) {
				if (article.getImage() != null) {
					image = article.getImage();
					break;
				}
			}
			list.add(new TopNews(category.getTitle(), image, category.getUrl()));
		}
		return list;
	}
}
