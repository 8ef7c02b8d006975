/*
 * Robolectric tests of ArticlesActivity, the category screen, on phones and on sw720dp-land
 * tablets. A local feed server serves the RSS feeds. open starts the screen with the "categoryUrl"
 * and "category_title" extras and polls the main looper until the list is loaded. The phone tests
 * check the rows, the ad row, taps and the most-read tab. The tablet tests check the article
 * strip, returning to the screen and the footer ad. The remaining tests cover the update dialog
 * and the day and night switch, which is kept in the "MyPreferences" file.
 */
package ae.dalriza;

import static ae.dalriza.ArticleActivityTest.loadIndex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.dalriza.parser.data.DArticle;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * ConscryptMode OFF runs these tests without Robolectric's Conscrypt security provider.
 */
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
		// Polls up to 300 times. Each round advances the looper by 100ms and sleeps 20ms of real
		// time so background work can run.
		for (int i = 0; i < 300 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// A condition that is still false after the last round fails the test with "timed out".
		assertTrue("timed out", done.call());
	}

	static ArticlesActivity open(String url, String title) throws Exception {
		Intent intent = new Intent().putExtra("categoryUrl", url).putExtra("category_title", title);
		final ArticlesActivity a = Robolectric.buildActivity(ArticlesActivity.class, intent).setup().get();
		// Both conditions are needed: the progress layout may hide before articlesList is set.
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
		// Selecting the first position after the header, then idling, lays the list out so that
		// row is shown.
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
		// The big article's date view shows the time and the date with a leading space.
		assertEquals(" 8:15  |  17 ديسمبر 2026", text((LinearLayout) a.findViewById(R.id.art_date)));
		View row = row((ListView) a.findViewById(R.id.listView1));
		// The first row below the big article is SECOND, the second article of the feed.
		assertEquals("معرض للكتاب يستقبل زواره", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// The list row shows only the date, prefixed by two spaces.
		assertEquals("  15 ديسمبر 2026", text((LinearLayout) row.findViewById(R.id.date)));
	}

	/** With more than three articles the list gets its ad row, which loads, and the rows after it are bound. */
	@Test
	public void phoneListWithMoreArticlesLoadsItsAdRowAndBindsEveryRow() throws Exception {
		loadIndex();
		// Four extra UAE articles, dated 1 to 4 December, take the feed past three articles so
		// that the ad row appears.
		for (int i = 1; i <= 4; i++) {
			DArticle more = new DArticle();
			more.setUrl(FIRST + "-" + i);
			more.setTitle("خبر " + i);
			more.setDate("2026-12-0" + i + "T10:00:00");
			more.setCategoryUrl(UAE);
			DalriZaApplication.getInstance().getDatabaseHandler().addArticle(more);
		}
		final ArticlesActivity a = Robolectric.buildActivity(ArticlesActivity.class,
				new Intent().putExtra("categoryUrl", UAE).putExtra("category_title", "الإمارات")).setup().get();
		// Runs one looper task at a time, up to 3000 times, until articlesList is set, so that the
		// drag below lands while the list is still filling.
		for (int i = 0; i < 3000 && a.articlesList == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			Thread.sleep(5);
		}
		// a drag as the list fills lays it out before it is measured again
		ListView list = a.findViewById(R.id.listView1);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 40, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, 100, 40, 0));
		until(() -> a.findViewById(R.id.progresLayout).getVisibility() == View.GONE);
		for (int p = list.getHeaderViewsCount(); p < list.getCount() - list.getFooterViewsCount(); p++) {
			list.setSelection(p);
			shadowOf(Looper.getMainLooper()).idle();
			// The row at adapter position p is found by subtracting the first visible position.
			View row = list.getChildAt(p - list.getFirstVisiblePosition());
			ArrayList<View> ad = new ArrayList<View>();
			row.findViewsWithText(ad, "إعلان", View.FIND_VIEWS_WITH_TEXT);
			// The third position after the header must be the ad row, holding one view with the ad
			// label. Every other row must have a non-empty title.
			if (p == list.getHeaderViewsCount() + 2)
				assertEquals(1, ad.size());
			else
				assertTrue(((TextView) row.findViewById(R.id.title)).getText().length() > 0);
		}
	}

	@Test
	public void phoneTapOpensThatArticle() throws Exception {
		ArticlesActivity a = open(UAE, "الإمارات");
		// Tapping the first row opens SECOND in ArticleActivity with the category's feed and
		// title.
		row((ListView) a.findViewById(R.id.listView1)).performClick();
		Intent started = next();
		assertEquals(ArticleActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(SECOND, started.getStringExtra("article_url"));
		assertEquals(UAE, started.getStringExtra("category_url"));
		assertEquals("الإمارات", started.getStringExtra("category_title"));
		// The big image opens FIRST, the top article.
		a.findViewById(R.id.imageBig).performClick();
		assertEquals(FIRST, next().getStringExtra("article_url"));
	}

	@Test
	public void mostReadTabListsItsFeedAndAFeedWithNothingOpensEmpty() throws Exception {
		ArticlesActivity a = open(UAE, "الإمارات");
		a.findViewById(R.id.most_read).performClick();
		Intent started = next();
		// The most-read tab finishes this screen and starts another ArticlesActivity for its own
		// feed.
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
		// The test takes the strip's last child as the top-article tile.
		View top = strip.getChildAt(strip.getChildCount() - 1);
		ArrayList<View> shown = new ArrayList<View>();
		top.findViewsWithText(shown, "إطلاق مبادرة لزراعة مليون شجرة", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		// The top tile opens TutListActivity through ArticlesTopNewView.open, with the article
		// URL, the category feed and the title.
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
		// Clearing the recorded starts makes sure next() returns what the resume starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// On resume the older screen is expected to start the category opened last, sport, with
		// its title and the ad unit stored by the index.
		uae.resume();
		Intent started = next();
		assertEquals("https://media.news.example/rss/mobile/v3/sport.rss", started.getStringExtra("categoryUrl"));
		assertEquals("الرياضة", started.getStringExtra("category_title"));
		assertEquals("/7229/news.app/sport", started.getStringExtra("category_adUnit"));
	}

	/** A feed with no ad unit stored (most read is no category of the index) gets no footer ad on a tablet. */
	@Test
	@Config(qualifiers = "sw720dp-land")
	public void tabletFeedWithoutAdUnitOpensWithoutFooterAd() throws Exception {
		loadIndex();
		ArticlesActivity a = open("https://media.news.example/rss/mobile/v3/most-read.rss", "الأكثر قراءة");
		// Four seconds of looper time let any delayed footer ad load run before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.adv_footer_sec)).getChildCount());
	}

	@Test
	public void noUpdateDialogOnAFinishedScreen() throws Exception {
		ArticlesActivity a = open(UAE, "الإمارات");
		a.finish();
		// The update task runs after finish(), and get() waits for its result before the looper
		// runs what it posted.
		a.new ForceUpdateAsync("0.9", a).execute().get();
		shadowOf(Looper.getMainLooper()).idle();
		// No dialog may be shown on the finished screen.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void dayNightSwitchChangesTheLayoutsAndIsKept() throws Exception {
		ArticlesActivity a = open(UAE, "الإمارات");
		// The screen starts in night mode, with an opaque dark grey background and the night
		// button hidden.
		assertEquals(0xff333333, ((ColorDrawable) a.findViewById(R.id.relativeHome).getBackground()).getColor());
		assertEquals(View.GONE, a.findViewById(R.id.nMode).getVisibility());
		a.findViewById(R.id.dMode).performClick();
		// The day button saves "dayMode" under "modeChange" and restarts from HomeScreenActivity.
		assertEquals("dayMode", a.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("modeChange", ""));
		assertEquals(HomeScreenActivity.class.getName(), next().getComponent().getClassName());

		ArticlesActivity day = open(UAE, "الإمارات");
		// A screen opened after the switch reads the saved mode, giving a white background and a
		// hidden day button.
		assertEquals(0xffffffff, ((ColorDrawable) day.findViewById(R.id.relativeHome).getBackground()).getColor());
		assertEquals(View.GONE, day.findViewById(R.id.dMode).getVisibility());
		day.findViewById(R.id.nMode).performClick();
		// Switching back to night mode makes the next screen dark again.
		assertEquals(0xff333333, ((ColorDrawable) open(UAE, "الإمارات").findViewById(R.id.relativeHome).getBackground()).getColor());
	}
}
