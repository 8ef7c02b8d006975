/*
 * Robolectric tests of ArticleActivity, plus static helpers that the ArticleActivityHome and
 * ArticlesActivity tests import. A local feed server serves the index, the category RSS feeds, the
 * article JSON and the related-article JSON. loadIndex stores the index as the home screen does.
 * open starts a screen and polls the main looper until the progress layout is gone. The remaining
 * helpers read texts, tap list rows and drag the slider. Some tests add articles straight to the
 * database to reach the video, banner and live-blog paths.
 */
package ae.dalriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.dalriza.parser.ArticleParser;
import ae.dalriza.parser.Keys;
import ae.dalriza.parser.data.DArticle;
import ae.dalriza.parser.data.DArticleParsely;
import ae.dalriza.utils.Preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

	/**
	 * UAE is the category feed. TREES and FAIR are in the index, and PARK is only in the UAE RSS.
	 */
	static final String UAE = "https://media.news.example/rss/mobile/v3/uae.rss";
	static final String TREES = "https://www.news.example/ar/uae/2026-12-17-1.1003";
	static final String FAIR = "https://www.news.example/ar/uae/2026-12-15-1.1004";
	static final String PARK = "https://www.news.example/ar/uae/2026-12-14-1.1007";

	@BeforeClass
	public static void server() {
		feeds.FeedServer.start();
	}

	/** Stores the index feed as the home screen does: categories and articles with their stories. */
	static void loadIndex() throws Exception {
		// The listener ignores every callback. The test code goes on as soon as the call returns,
		// so it relies on the call storing the feed before returning.
		ArticleParser.getArticleFromUrl(new URL(Keys.url), new ArticleParser.GetArticleListener() {
			public void showProgress(Integer... progress) {}
			public void splashSectionParsed(int delay, String splashUrl) {}
			public void splashSectionEmpty() {}
			public void onConnectionError() {}
		});
	}

	/** Starts the article screen with the intent and waits until the article is loaded. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		// setup() takes the activity through create, start, resume and the first layout.
		final T a = Robolectric.buildActivity(screen, intent).setup().get();
		// Up to 300 rounds of 100ms looper time plus 20ms real sleep give background loading real
		// time to finish. The loop stops early once the progress layout is GONE. If it never is,
		// open returns anyway and the test's assertions fail.
		for (int i = 0; i < 300 && a.findViewById(R.id.progresLayout).getVisibility() != View.GONE; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// A final idle runs whatever the finished load posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static Intent article(String url) {
		// Every article opened with this intent belongs to the UAE category, titled as the screen
		// expects.
		return new Intent().putExtra("article_url", url).putExtra("category_url", UAE)
				.putExtra("category_title", "الإمارات");
	}

	static String text(Activity a, int id) {
		View v = a.findViewById(id);
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			b.append(((TextView) ((ViewGroup) v).getChildAt(i)).getText());
		return b.toString();
	}

	static String story(Activity a) {
		// The story is the HTML last given to the WebView through loadDataWithBaseURL.
		return shadowOf((WebView) a.findViewById(R.id.tvStory)).getLastLoadDataWithBaseURL().data;
	}

	/** Taps the list row at position (after the article header). */
	static Intent tapRow(Activity a, int position) {
		ListView list = a.findViewById(R.id.relatedArticles);
		// The adapter counts the header views, so the position is shifted by them. A fresh row is
		// built with no convertView, and its click listener runs.
		list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list).performClick();
		// Returns null if the tap started nothing.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Drags the slider to height y and lets go. */
	static void drag(View bar, float y) {
		long t = SystemClock.uptimeMillis();
		// DOWN and UP at the same y: VerticalSeekBar sets its progress from y on both and then
		// calls the stop callback. x = 5 is not used.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
	}

	@Test
	public void showsTheStoredArticle() throws Exception {
		loadIndex();
		// After loadIndex the article comes from the database, gallery included.
		ArticleActivity a = open(ArticleActivity.class, article(TREES));
		assertEquals("إطلاق مبادرة لزراعة مليون شجرة", text(a, R.id.tvTitle));
		assertEquals("تستمر المبادرة ثلاث سنوات", text(a, R.id.tvSubTitle));
		assertEquals("ليلى حسن", text(a, R.id.tvAuthor));
		assertEquals("8:15  |  17 ديسمبر 2026", text(a, R.id.tvDate));
		assertTrue(story(a).contains("أطلقت الجهات المختصة مبادرة لزراعة مليون شجرة"));
		// the whole gallery, not just the main image
		assertEquals(2, ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.pagerGallery)).getAdapter().getCount());
	}

	/** Without the index feed the database has no story or author: they come from the article JSON. */
	@Test
	public void showsTheArticleJsonWhenNotStored() throws Exception {
		// Without the index the database has no story or author for TREES, so the JSON must
		// provide them.
		ArticleActivity a = open(ArticleActivity.class, article(TREES));
		assertEquals("إطلاق مبادرة لزراعة مليون شجرة", text(a, R.id.tvTitle));
		assertEquals("ليلى حسن", text(a, R.id.tvAuthor));
		assertEquals("8:15  |  17 ديسمبر 2026", text(a, R.id.tvDate));
		assertTrue(story(a).contains("ويشارك في المبادرة المتطوعون"));
	}

	/** An item that only the category RSS holds is stored without a story: the story comes from its JSON. */
	@Test
	public void showsTheArticleJsonOfAnRssOnlyItem() throws Exception {
		loadIndex();
		open(ArticleActivity.class, article(TREES)); // stores the category's RSS items
		// PARK was stored from the RSS with no story, so its story text must come from its JSON.
		ArticleActivity a = open(ArticleActivity.class, article(PARK));
		assertEquals("افتتاح حديقة عامة في الحي الشمالي", text(a, R.id.tvTitle));
		assertTrue(story(a).contains("وتضم الحديقة ممرات للمشي"));
	}

	@Test
	public void relatedAndCategoryRowsOpenTheirArticles() throws Exception {
		loadIndex();
		ArticleActivity a = open(ArticleActivity.class, article(TREES));
		// Position 0 is a related article from the top-news section, with that section's feed and
		// title.
		Intent related = tapRow(a, 0);
		assertEquals("https://www.news.example/ar/top-news/2026-12-16-1.1002", related.getStringExtra("article_url"));
		assertEquals("https://media.news.example/rss/mobile/v3/top-news.rss", related.getStringExtra("category_url"));
		assertEquals("الأخبار الرئيسية", related.getStringExtra("category_title"));
		// Position 4 is the next UAE article, FAIR, opened within the same category.
		Intent row = tapRow(a, 4);
		assertEquals(FAIR, row.getStringExtra("article_url"));
		assertEquals(UAE, row.getStringExtra("category_url"));
		assertEquals("معرض للكتاب يستقبل زواره", text(open(ArticleActivity.class, row), R.id.tvTitle));
	}

	@Test
	public void sliderSetsTheSizeForTheNextArticle() throws Exception {
		loadIndex();
		ArticleActivity a = open(ArticleActivity.class, article(TREES));
		a.findViewById(R.id.buttonHeaderChange).performClick();
		// y = 0 is the top of the bar, giving progress 4, the largest level.
		drag(a.findViewById(R.id.SeekBar01), 0);
		float sp = a.getResources().getDisplayMetrics().scaledDensity;
		// Level 4 sets a 30sp title.
		assertEquals(30 * sp, ((TextView) a.findViewById(R.id.tvTitle)).getTextSize(), 0.1);
		assertEquals(4, new Preferences(a).getFontSize());
		// The level saved by the slider carries over to the next article opened.
		ArticleActivity next = open(ArticleActivity.class, tapRow(a, 4));
		assertEquals(30 * sp, ((TextView) next.findViewById(R.id.tvTitle)).getTextSize(), 0.1);
	}

	@Test
	public void shareOffersTheLink() throws Exception {
		loadIndex();
		ArticleActivity a = open(ArticleActivity.class, article(TREES));
		a.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser's EXTRA_INTENT is the send intent, which carries the article URL as its
		// text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(TREES, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * A story's YouTube iframe becomes one player, also when the screen is given no category; a
	 * further iframe, here not an embed, becomes a link.
	 */
	@Test
	public void videoStoryGetsOnePlayer() throws Exception {
		// The article is added to the database directly, with a story holding a YouTube embed
		// iframe and a second iframe that is not an embed.
		DArticle video = new DArticle();
		video.setUrl("https://www.news.example/ar/uae/video-1.9");
		video.setTitle("فيديو");
		video.setStory("<p>نص</p><iframe src=\"https://www.youtube.com/embed/abcdefghijk?rel=0\"></iframe>"
				+ "<iframe src=\"https://maps.example/place\"></iframe>");
		DalriZaApplication.getInstance().getDatabaseHandler().addArticle(video);
		// Only article_url is given, so the screen runs with no category.
		ArticleActivity a = open(ArticleActivity.class, new Intent().putExtra("article_url", video.getUrl()));
		// One child in relativesYout means exactly one player was built.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.relativesYout)).getChildCount());
		// Neither iframe may be left in the HTML that the WebView loads.
		assertFalse(story(a).contains("iframe"));
	}

	/** A stored article with a category but no ad unit gets the default banner. */
	@Test
	public void bannerWithoutAdUnit() throws Exception {
		DArticle plain = new DArticle();
		plain.setUrl("https://www.news.example/ar/uae/plain-1.10");
		plain.setTitle("خبر");
		plain.setStory("<p>نص</p>");
		// A category path is set but no ad unit, which leads to the default banner.
		plain.setCategory("uae/environment");
		DalriZaApplication.getInstance().getDatabaseHandler().addArticle(plain);
		ArticleActivity a = open(ArticleActivity.class, new Intent().putExtra("article_url", plain.getUrl()));
		// One child means one banner was added to the ad container.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.adsizes_pav_main)).getChildCount());
	}

	/** A live-blog article with media and an image has no gallery, and its list still scrolls. */
	@Test
	public void liveBlogListScrolls() throws Exception {
		DArticle live = new DArticle();
		live.setUrl("https://www.news.example/ar/uae/live-1.11");
		live.setTitle("تغطية مباشرة");
		live.setStory("<p>نص</p>");
		live.setImage("https://media.news.example/images/uae.png");
		// The article has both a main image and a media entry, but the live-blog feed still hides
		// the gallery.
		live.getMedia().add("https://media.news.example/images/top.png");
		DalriZaApplication.getInstance().getDatabaseHandler().addArticle(live);
		ArticleActivity a = open(ArticleActivity.class, new Intent().putExtra("article_url", live.getUrl())
				.putExtra("category_url", "https://app.newsportal.example/scribble/scribblelive.rss"));
		ListView list = a.findViewById(R.id.relatedArticles);
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertEquals(View.GONE, a.findViewById(R.id.rlForGalery).getVisibility());
	}

	/** A related URL without a query string is kept whole; an entry without any URL is left out. */
	@Test
	@SuppressWarnings("unchecked")
	public void relatedUrlWithoutQuery() throws Exception {
		ArticleActivity a = open(ArticleActivity.class, article(TREES));
		// The list is emptied first so that only the result of this call is checked.
		a.articlesListParsely.clear();
		// getArticlesFromJson is private in the inner class GetArticleAsync, so it is reached by
		// reflection on an instance bound to this activity.
		Method read = ArticleActivity.GetArticleAsync.class.getDeclaredMethod("getArticlesFromJson", String.class);
		read.setAccessible(true);
		List<DArticleParsely> related = (List<DArticleParsely>) read.invoke(a.new GetArticleAsync(),
				"https://api.parsely.com/v2/related-bare");
		assertEquals(1, related.size());
		// The bare URL must come back whole, with nothing cut from it.
		assertEquals(FAIR, related.get(0).getUrl());
	}
}
