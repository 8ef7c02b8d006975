/*
 * Robolectric tests of DatabaseHandler on the application's database. filled() stores two
 * categories, TOP at position 0 and SPORT at position 1, and three articles, two of them in TOP.
 * Every text field of an article carries its URL with a field-specific prefix, so a value read
 * from the wrong column fails an equality check. The tests read articles and categories back, set
 * a favourite, compare both getArticlesByCategory overloads and check that a category list that
 * breaks off midway is not kept.
 */
package ae.dalriza.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ae.dalriza.parser.data.DArticle;
import ae.dalriza.parser.data.DCategory;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	private static final String TOP = "https://media.news.example/rss/mobile/v3/top-news.rss";
	private static final String SPORT = "https://media.news.example/rss/mobile/v3/sport.rss";

	private static DCategory category(String url, String title, int position) {
		DCategory c = new DCategory();
		c.setUrl(url);
		c.setTitle(title);
		c.setPosition(position);
		return c;
	}

	/**
	 * Each field gets a different value, so a setter that receives a neighbouring column gives a
	 * mismatch in articlesByCategoryKeepTheirColumns.
	 */
	private static DArticle article(String url, String category, String date) {
		DArticle a = new DArticle();
		a.setUrl(url);
		a.setTitle("title " + url);
		a.setStory("<p>story " + url + "</p>");
		a.setDate(date);
		a.setImage(url + ".png");
		// The media string is joined with '|', and getMedia is expected to return its two URLs in
		// the same order.
		a.fromMediasString(url + "-1.png|" + url + "-2.png");
		a.setAuthor("author " + url);
		a.setShortTitle("short " + url);
		a.setSubTitle("sub " + url);
		a.setCategoryUrl(category);
		a.setCategory("news/local");
		a.setAdUnit("/7229/news.app/top-news");
		a.setCategoryRSS("news-local-/7229/news.app/top-news");
		return a;
	}

	private DatabaseHandler filled() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.addCategoryList(Arrays.asList(category(TOP, "الأخبار الرئيسية", 0), category(SPORT, "الرياضة", 1)));
		// a2 (17 Dec, 10:30) is newer than a1 (16 Dec, 18:05), so newest-first order puts a2
		// before a1. s1 belongs to SPORT, which leaves TOP with two articles.
		db.addArticleList(Arrays.asList(article("https://www.news.example/a1", TOP, "2026-12-16T18:05:00"),
				article("https://www.news.example/a2", TOP, "2026-12-17T10:30:00"),
				article("https://www.news.example/s1", SPORT, "2026-12-17T21:40:00")));
		return db;
	}

	@Test
	public void storesCategoriesAndArticlesAndFavourites() {
		DatabaseHandler db = filled();

		List<DArticle> top = db.getArticlesByCategory(TOP);
		assertEquals(2, top.size());
		assertEquals("https://www.news.example/a2", top.get(0).getUrl()); // newest first
		assertEquals("title https://www.news.example/a1", top.get(1).getTitle());

		DArticle a1 = db.getArticle("https://www.news.example/a1");
		assertEquals("<p>story https://www.news.example/a1</p>", a1.getStory());
		assertEquals(Arrays.asList("https://www.news.example/a1-1.png", "https://www.news.example/a1-2.png"), a1.getMedia());
		assertEquals(TOP, a1.getCategoryUrl());
		assertEquals("news-local-/7229/news.app/top-news", a1.getCategoryRSS());

		assertEquals(TOP, db.getCategoryURL("الأخبار الرئيسية"));
		// After this, SPORT is the only favourite URL. The index checks below assume
		// getAllCategories returns TOP before SPORT, in line with positions 0 and 1.
		db.setFavoriteCategory(category(SPORT, "الرياضة", 1), true);
		assertEquals(Arrays.asList(SPORT), db.getFavoriteCategoryUrlList());
		List<DCategory> all = db.getAllCategories();
		assertFalse(all.get(0).getFavorite());
		assertTrue(all.get(1).getFavorite());
	}

	/** Both getArticlesByCategory overloads hand each setter its own column. */
	@Test
	public void articlesByCategoryKeepTheirColumns() {
		DatabaseHandler db = filled();
		for (List<DArticle> list : Arrays.asList(db.getArticlesByCategory(TOP),
				db.getArticlesByCategory(TOP, "https://www.news.example/a2"))) {
			DArticle a1 = list.get(list.size() - 1);
			assertEquals("https://www.news.example/a1", a1.getUrl());
			assertEquals("<p>story https://www.news.example/a1</p>", a1.getStory());
			assertEquals(Arrays.asList("https://www.news.example/a1-1.png", "https://www.news.example/a1-2.png"), a1.getMedia());
			assertEquals("author https://www.news.example/a1", a1.getAuthor());
			assertEquals("short https://www.news.example/a1", a1.getShortTitle());
			assertEquals("sub https://www.news.example/a1", a1.getSubTitle());
			assertEquals(TOP, a1.getCategoryUrl());
			assertEquals("news/local", a1.getCategory());
			assertEquals("/7229/news.app/top-news", a1.getAdUnit());
			assertEquals("news-local-/7229/news.app/top-news", a1.getCategoryRSS());
		}
	}

	/** A category list that breaks off at a null element is rolled back and ends its transaction. */
	@Test
	public void brokenCategoryListEndsItsTransaction() {
		DatabaseHandler db = filled();
		// The valid first category is followed by null. Nothing here catches an exception, so the
		// call must return normally.
		db.addCategoryList(Arrays.asList(category(TOP + "?new", "جديد", 2), null));
		// No open transaction may be left behind, and a count still at 2 shows that the new
		// category's insert was rolled back.
		assertFalse(db.getWritableDatabase().inTransaction());
		assertEquals(2, db.getCategoriesCount());
	}
}
