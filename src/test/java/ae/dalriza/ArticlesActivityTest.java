package ae.dalriza;

import static ae.dalriza.ArticleActivityTest.loadIndex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ArticlesActivityTest {

	static final String UAE = "https://media.news.example/rss/mobile/v3/uae.rss";
	static final String FIRST = "https://www.news.example/ar/uae/2026-12-17-1.1003";
	static final String SECOND = "https://www.news.example/ar/uae/2026-12-15-1.1004";

	@BeforeClass
	public static void server() {
		feeds.FeedServer.start();
	}

	static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}

	static ArticlesActivity open(String url, String title) throws Exception {
		Intent intent = new Intent().putExtra("categoryUrl", url).putExtra("category_title", title);
		final ArticlesActivity a = Robolectric.buildActivity(ArticlesActivity.class, intent).setup().get();
		until(() -> a.findViewById(R.id.progresLayout).getVisibility() == View.GONE && a.articlesList != null);
		return a;
	}

	private static String text(ViewGroup group) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++)
			b.append(((TextView) group.getChildAt(i)).getText());
		return b.toString();
	}

	private static View row(ListView list) {
		list.setSelection(list.getHeaderViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.relArticles) != null)
				return list.getChildAt(i);
		throw new AssertionError("no article row shown");
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void phoneListsTheCategoryArticlesWithTitlesAndDates() throws Exception {
		ArticlesActivity a = open(UAE, "الإمارات");
		assertEquals("الإمارات", ((TextView) a.findViewById(R.id.category_title)).getText().toString());
		assertEquals("إطلاق مبادرة لزراعة مليون شجرة", ((TextView) a.findViewById(R.id.txtBig)).getText().toString());
		assertEquals(" 8:15  |  17 ديسمبر 2026", text((LinearLayout) a.findViewById(R.id.art_date)));
		View row = row((ListView) a.findViewById(R.id.listView1));
		assertEquals("معرض للكتاب يستقبل زواره", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("  15 ديسمبر 2026", text((LinearLayout) row.findViewById(R.id.date)));
	}

	@Test
	public void phoneTapOpensThatArticle() throws Exception {
		ArticlesActivity a = open(UAE, "الإمارات");
		row((ListView) a.findViewById(R.id.listView1)).performClick();
		Intent started = next();
		assertEquals(ArticleActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(SECOND, started.getStringExtra("article_url"));
		assertEquals(UAE, started.getStringExtra("category_url"));
		assertEquals("الإمارات", started.getStringExtra("category_title"));
		a.findViewById(R.id.imageBig).performClick();
		assertEquals(FIRST, next().getStringExtra("article_url"));
	}

	@Test
	public void mostReadTabListsItsFeedAndAFeedWithNothingOpensEmpty() throws Exception {
		ArticlesActivity a = open(UAE, "الإمارات");
		a.findViewById(R.id.most_read).performClick();
		Intent started = next();
		assertTrue(a.isFinishing());
		assertEquals(ArticlesActivity.class.getName(), started.getComponent().getClassName());
		ArticlesActivity mostRead = open(started.getStringExtra("categoryUrl"), started.getStringExtra("category_title"));
		assertEquals("افتتاح مكتبة عامة جديدة في المدينة", ((TextView) mostRead.findViewById(R.id.txtBig)).getText().toString());
		// a feed that is not served: the screen opens with no articles
		ArticlesActivity none = open("https://media.news.example/rss/mobile/v3/none.rss", "لا شيء");
		assertEquals(0, none.articlesList.size());
		assertEquals(View.GONE, none.findViewById(R.id.progresLayout).getVisibility());
	}

	@Test
	@Config(qualifiers = "sw720dp-land")
	public void tabletStripOpensTheArticleInTheReader() throws Exception {
		loadIndex();
		ArticlesActivity a = open(UAE, "الإمارات");
		LinearLayout strip = a.findViewById(R.id.horizontalLinear);
		View top = strip.getChildAt(strip.getChildCount() - 1);
		ArrayList<View> shown = new ArrayList<View>();
		top.findViewsWithText(shown, "إطلاق مبادرة لزراعة مليون شجرة", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		top.performClick();
		Intent started = next();
		assertEquals(TutListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(FIRST, started.getStringExtra("article_url"));
		assertEquals(UAE, started.getStringExtra("category_url"));
		assertEquals("الإمارات", started.getStringExtra("category_title"));
	}

	/** On tablets a category screen that comes back after another was opened becomes that one. */
	@Test
	@Config(qualifiers = "sw720dp-land")
	public void tabletBackAfterAnotherCategoryGivesItWithItsTitleAndAdUnit() throws Exception {
		loadIndex();
		ActivityController<ArticlesActivity> uae = Robolectric.buildActivity(ArticlesActivity.class,
				new Intent().putExtra("categoryUrl", UAE).putExtra("category_title", "الإمارات")).setup().pause();
		open("https://media.news.example/rss/mobile/v3/sport.rss", "الرياضة");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		uae.resume();
		Intent started = next();
		assertEquals("https://media.news.example/rss/mobile/v3/sport.rss", started.getStringExtra("categoryUrl"));
		assertEquals("الرياضة", started.getStringExtra("category_title"));
		assertEquals("/7229/news.app/sport", started.getStringExtra("category_adUnit"));
	}

	@Test
	public void dayNightSwitchChangesTheLayoutsAndIsKept() throws Exception {
		ArticlesActivity a = open(UAE, "الإمارات");
		assertEquals(0xff333333, ((ColorDrawable) a.findViewById(R.id.relativeHome).getBackground()).getColor());
		assertEquals(View.GONE, a.findViewById(R.id.nMode).getVisibility());
		a.findViewById(R.id.dMode).performClick();
		assertEquals("dayMode", a.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("modeChange", ""));
		assertEquals(HomeScreenActivity.class.getName(), next().getComponent().getClassName());

		ArticlesActivity day = open(UAE, "الإمارات");
		assertEquals(0xffffffff, ((ColorDrawable) day.findViewById(R.id.relativeHome).getBackground()).getColor());
		assertEquals(View.GONE, day.findViewById(R.id.dMode).getVisibility());
		day.findViewById(R.id.nMode).performClick();
		assertEquals(0xff333333, ((ColorDrawable) open(UAE, "الإمارات").findViewById(R.id.relativeHome).getBackground()).getColor());
	}
}
