/*
 * Tests that run ArticleParser on the feed index and ArticleParserRSS on a category feed, both
 * served by FeedServer. The results are read through the application's shared DatabaseHandler.
 * Calls records every listener callback except showProgress as a string, so a test can compare the
 * whole callback sequence as one list. The tests cover a full index load, a category feed loaded
 * twice, and broken or missing feeds after a good load.
 */
package ae.dalriza.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ae.dalriza.DalriZaApplication;
import ae.dalriza.database.DatabaseHandler;
import ae.dalriza.parser.data.DArticle;
import ae.dalriza.parser.data.DCategory;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import feeds.FeedServer;

/** The feeds of stubs/feeds/data, fetched from the feed server through the parsers. */
@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

	private static final String FEEDS = "https://media.news.example/rss/mobile/v3/";

	@BeforeClass
	public static void startServer() {
		FeedServer.start();
	}

	/** Records the listener calls of both parsers. */
	static class Calls implements ArticleParser.GetArticleListener, ArticleParserRSS.GetArticleListener {
		final List<String> calls = new ArrayList<String>();
		/**
		 * Progress updates are ignored so that the recorded list holds only outcomes.
		 */
		public void showProgress(Integer... progress) { }
		public void splashSectionParsed(int delay, String splashUrl) { calls.add("splash " + delay + " " + splashUrl); }
		public void splashSectionEmpty() { calls.add("no splash"); }
		public void onConnectionError() { calls.add("error"); }
	}

	private static DatabaseHandler db() {
		return DalriZaApplication.getInstance().getDatabaseHandler();
	}

	@Test
	public void indexFillsCategoriesAndArticles() throws Exception {
		Calls calls = new Calls();
		// The assertions follow directly after the call, so the parse has finished by the time it
		// returns. The index gives exactly one splash callback, with delay 3 and the splash image
		// URL.
		ArticleParser.getArticleFromUrl(new URL(Keys.url), calls);

		assertEquals(Arrays.asList("splash 3 https://media.news.example/images/splash.png"), calls.calls);
		List<String> titles = new ArrayList<String>();
		for (DCategory c : db().getAllTopLevelCategories())
			titles.add(c.getTitle() + " " + c.getUrl());
		// Top-level categories are expected in this order, each with its title and feed URL.
		assertEquals(Arrays.asList("الأخبار الرئيسية " + FEEDS + "top-news.rss", "الإمارات " + FEEDS + "uae.rss",
				"الرياضة " + FEEDS + "sport.rss"), titles);
		List<DArticle> top = db().getArticlesByCategory(FEEDS + "top-news.rss");
		assertEquals(2, top.size());
		DArticle first = db().getArticle("https://www.news.example/ar/top-news/2026-12-17-1.1001");
		assertEquals("افتتاح مكتبة عامة جديدة في المدينة", first.getTitle());
		assertTrue(first.getStory().startsWith("<p>افتتحت البلدية"));
		assertEquals("https://media.news.example/images/top.png", first.getImage());
		assertEquals(FEEDS + "top-news.rss", first.getCategoryUrl());
		assertEquals("/7229/news.app/top-news", first.getAdUnit());
	}

	@Test
	public void categoryRssFillsItsArticles() throws Exception {
		Calls calls = new Calls();
		String uae = FEEDS + "uae.rss";
		ArticleParserRSS.getArticleFromUrl(new URL(uae), uae, calls);
		// Loading the same feed twice still leaves three articles, and a successful load makes no
		// listener calls.
		ArticleParserRSS.getArticleFromUrl(new URL(uae), uae, calls); // a second load adds no copies

		assertEquals(new ArrayList<String>(), calls.calls);
		assertEquals(3, db().getArticlesRss(uae).size());
		List<DArticle> items = db().getArticlesByCategory(uae);
		assertEquals("إطلاق مبادرة لزراعة مليون شجرة", items.get(0).getTitle());
		assertEquals("https://media.news.example/images/uae.png", items.get(0).getImage());
		// pubDate "Thu, 17 Dec 2026 08:15:00 +0400" and "Tue, 15 Dec 2026 00:00:00 +0400"
		assertEquals(Arrays.asList("17 ديسمبر 2026", " | ", "8:15 "), items.get(0).getDateArray(null));
		assertEquals(Arrays.asList("الخميس", "17", " ديسمبر ", "2026", " | ", "8:15 "), items.get(0).getDateArrayTab(null));
		// The midnight item's time reads "0:00 ".
		assertEquals("0:00 ", items.get(1).getDateArray(null).get(2));
	}

	@Test
	public void brokenFeedCallsOnConnectionErrorAndKeepsTheCache() throws Exception {
		// A good index load runs first, so the cache holds three categories and SPORT's two
		// articles when the failing loads start.
		ArticleParser.getArticleFromUrl(new URL(Keys.url), new Calls());
		Calls calls = new Calls();
		ArticleParser.getArticleFromUrl(new URL(FEEDS + "broken-index.xml"), calls);
		ArticleParserRSS.getArticleFromUrl(new URL(FEEDS + "missing.rss"), FEEDS + "missing.rss", calls);

		// Only a lower bound is checked: at least two callbacks, one of them "error".
		assertTrue(calls.calls.toString(), calls.calls.size() >= 2 && calls.calls.contains("error"));
		// A failed index load must not be reported as an empty splash.
		assertTrue(!calls.calls.contains("no splash"));
		assertEquals(3, db().getCategoriesCount());
		assertEquals(2, db().getArticlesByCategory(FEEDS + "sport.rss").size());
	}
}
