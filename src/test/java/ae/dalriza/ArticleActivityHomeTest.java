/*
 * Robolectric tests of ArticleActivityHome, the article screen reached from a notification through
 * the home screen. The tests reuse the helpers of ArticleActivityTest. A local feed server serves
 * the news.example feeds and article JSON the tests expect. Most tests first store the index feed
 * with loadIndex, and one test skips it to check the path where the article comes only from its
 * JSON. The checks cover the text shown, the rows of the related list, the font size slider,
 * sharing and banner teardown.
 */
package ae.dalriza;

import static ae.dalriza.ArticleActivityTest.drag;
import static ae.dalriza.ArticleActivityTest.loadIndex;
import static ae.dalriza.ArticleActivityTest.open;
import static ae.dalriza.ArticleActivityTest.story;
import static ae.dalriza.ArticleActivityTest.tapRow;
import static ae.dalriza.ArticleActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.dalriza.utils.Preferences;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityHomeTest {

	/**
	 * TOP is the top-news category feed. LIBRARY and RAIN are articles that the served index and
	 * feed are expected to hold.
	 */
	static final String TOP = "https://media.news.example/rss/mobile/v3/top-news.rss";
	static final String LIBRARY = "https://www.news.example/ar/top-news/2026-12-17-1.1001";
	static final String RAIN = "https://www.news.example/ar/top-news/2026-12-16-1.1002";

	@BeforeClass
	public static void server() {
		// The server must be running before any test reaches the feed URLs.
		feeds.FeedServer.start();
	}

	/** The extras a notification hands to the home screen. */
	static Intent notification() {
		// The three extras carry the article URL, its category feed and the category title.
		return new Intent().putExtra("article_url", LIBRARY).putExtra("category_url", TOP)
				.putExtra("category_title", "الأخبار الرئيسية");
	}

	static Intent next() {
		// Takes the next Intent recorded as started by the app, or null if none was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void notificationArticleShowsFromTheHomeScreen() throws Exception {
		loadIndex();
		// The home screen is only created, not set up further. Creation alone is expected to start
		// the article screen for the notification extras.
		Robolectric.buildActivity(HomeScreenActivity.class, notification()).create();
		Intent started = next();
		assertEquals(ArticleActivityHome.class.getName(), started.getComponent().getClassName());
		ArticleActivityHome a = open(ArticleActivityHome.class, started);
		assertEquals("افتتاح مكتبة عامة جديدة في المدينة", text(a, R.id.tvTitle));
		assertEquals("تضم المكتبة أكثر من مئة ألف كتاب", text(a, R.id.tvSubTitle));
		assertEquals("سارة أحمد", text(a, R.id.tvAuthor));
		// Time and date are joined by "  |  ", with two spaces on each side.
		assertEquals("10:30  |  17 ديسمبر 2026", text(a, R.id.tvDate));
		assertTrue(story(a).contains("افتتحت البلدية صباح اليوم مكتبة عامة جديدة"));
		// the whole gallery, not just the main image
		assertEquals(3, ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.pagerGallery)).getAdapter().getCount());
	}

	@Test
	public void showsTheArticleJsonWhenNotStored() throws Exception {
		// There is no loadIndex here, so the database lacks the article, and the title, author,
		// date and story must come from the article's JSON.
		ArticleActivityHome a = open(ArticleActivityHome.class, notification());
		assertEquals("افتتاح مكتبة عامة جديدة في المدينة", text(a, R.id.tvTitle));
		assertEquals("سارة أحمد", text(a, R.id.tvAuthor));
		assertEquals("10:30  |  17 ديسمبر 2026", text(a, R.id.tvDate));
		assertTrue(story(a).contains("وتضم المكتبة قاعات للقراءة"));
	}

	/** A related article of a section that the index does not hold comes without a category. */
	@Test
	public void showsAnArticleGivenNoCategory() throws Exception {
		loadIndex();
		// Only article_url is given, with no category feed or title.
		assertEquals("افتتاح مكتبة عامة جديدة في المدينة",
				text(open(ArticleActivityHome.class, new Intent().putExtra("article_url", LIBRARY)), R.id.tvTitle));
	}

	@Test
	public void relatedAndCategoryRowsOpenTheirArticles() throws Exception {
		loadIndex();
		ArticleActivityHome a = open(ArticleActivityHome.class, notification());
		// Position 1 after the header is a related article from another section, and its intent
		// carries that article's own category feed.
		Intent related = tapRow(a, 1);
		assertEquals(ArticleActivityHome.class.getName(), related.getComponent().getClassName());
		assertEquals("https://www.news.example/ar/sport/2026-12-17-1.1005", related.getStringExtra("article_url"));
		assertEquals("https://media.news.example/rss/mobile/v3/sport.rss", related.getStringExtra("category_url"));
		// Position 4 is a row of the current category, which opens RAIN in the same feed.
		Intent row = tapRow(a, 4);
		assertEquals(RAIN, row.getStringExtra("article_url"));
		assertEquals(TOP, row.getStringExtra("category_url"));
		assertEquals("أمطار خفيفة متوقعة نهاية الأسبوع", text(open(ArticleActivityHome.class, row), R.id.tvTitle));
	}

	@Test
	public void sliderSetsTheSizeForTheNextArticle() throws Exception {
		loadIndex();
		ArticleActivityHome a = open(ArticleActivityHome.class, notification());
		// The test clicks this button before dragging the slider.
		a.findViewById(R.id.buttonHeaderChange).performClick();
		// The bar is at most 200 pixels tall, so y = 200 maps to progress 0, the smallest level.
		drag(a.findViewById(R.id.SeekBar01), 200);
		float sp = a.getResources().getDisplayMetrics().scaledDensity;
		// Level 0 sets a 17sp title, so the expected pixel size is 17 times the scaled density.
		assertEquals(17 * sp, ((TextView) a.findViewById(R.id.tvTitle)).getTextSize(), 0.1);
		assertEquals(0, new Preferences(a).getFontSize());
		// The next article reads the saved level 0 from Preferences and starts at the same size.
		ArticleActivityHome next = open(ArticleActivityHome.class, tapRow(a, 4));
		assertEquals(17 * sp, ((TextView) next.findViewById(R.id.tvTitle)).getTextSize(), 0.1);
	}

	@Test
	public void shareOffersTheLink() throws Exception {
		loadIndex();
		ArticleActivityHome a = open(ArticleActivityHome.class, notification());
		a.findViewById(R.id.btn_share).performClick();
		// Share starts a chooser that wraps a send intent, with the article URL as EXTRA_TEXT.
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(LIBRARY, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Leaving the article destroys the banner the screen built. */
	@Test
	public void leavingDestroysTheBanner() throws Exception {
		loadIndex();
		ArticleActivityHome a = open(ArticleActivityHome.class, notification());
		Object banner = ((ViewGroup) a.findViewById(R.id.adsizes_pav_main)).getChildAt(0);
		// onDestroy is called directly, not through the activity controller.
		a.onDestroy();
		// The banner object in this test environment has a private "destroyed" flag, which is read
		// here by reflection.
		assertTrue((Boolean) ReflectionHelpers.getField(banner, "destroyed"));
	}
}
