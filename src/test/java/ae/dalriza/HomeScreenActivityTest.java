/*
 * Robolectric tests that drive HomeScreenActivity against the feed server and check which screens
 * its taps start and which panels they show. They cover the home tiles, the sliding category panel
 * and its footer links, push notification opening, the offline dialog and the happiness panel.
 * Most tests use three helpers. home() builds the activity and waits for the tile list to fill.
 * offline() removes the network. next() takes the next started intent off the shadow application's
 * queue. Expected values come from the DArticleList and DCategoryList singletons, which the loaded
 * feeds fill, so each assertion follows whatever the feeds contain.
 */
package ae.dalriza;

import static ae.dalriza.ArticlesActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.dalriza.parser.data.DCategory;
import ae.dalriza.parser.data.DCategoryList;
import ae.dalriza.parser.data.TopNews;
import ae.dalriza.parser.data.DArticleList;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.izooto.Payload;
import com.izooto.iZooto;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

	/**
	 * The server starts once, before any test, so every activity built below has feeds to load.
	 */
	@BeforeClass
	public static void server() {
		feeds.FeedServer.start();
	}

	/**
	 * setup() runs create, start and resume. The rows appear only once the feed load has finished,
	 * so until() keeps checking until the list has at least one child.
	 */
	private static HomeScreenActivity home(Intent intent) throws Exception {
		final HomeScreenActivity a = Robolectric.buildActivity(HomeScreenActivity.class, intent).setup().get();
		until(() -> ((ListView) a.findViewById(R.id.listMain)).getChildCount() > 0);
		return a;
	}

	/**
	 * Clearing the active network info makes the app see no connection at all.
	 */
	private static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Each call removes the intent it returns, so two calls in a row give two different starts, or
	 * null once none are left.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Each row holds two top-news items, with the right half first: row r shows item 2r on the
	 * right. So row 0's right tile is item 0, and its click must carry that item's category URL.
	 */
	@Test
	public void homeShowsTheCategoryTilesAndATileOpensItsCategory() throws Exception {
		HomeScreenActivity a = home(new Intent());
		TopNews first = DArticleList.getInstance().getTopOneList().get(0);
		View row = ((ListView) a.findViewById(R.id.listMain)).getChildAt(0);
		assertEquals(first.getCategoryTitle(), ((TextView) row.findViewById(R.id.text_right)).getText().toString());
		row.findViewById(R.id.image_right).performClick();
		Intent started = next();
		assertEquals(ArticlesActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(first.getCategory_url(), started.getStringExtra("categoryUrl"));
	}

	/** With an even number of categories the last row holds the "more" tile and a blank one: both open the panel. */
	@Test
	public void theBlankTileOfAnEvenListOpensTheCategoryPanel() throws Exception {
		// The network goes first, so the two categories stored below are what the screen builds
		// its tiles from. Two categories fill row 0, which leaves row 1 as the last row, holding
		// the "more" tile and the blank one.
		offline();
		for (String name : new String[] { "uae", "sport" }) {
			DCategory category = new DCategory();
			category.setUrl("https://media.news.example/rss/mobile/v3/" + name + ".rss");
			category.setTitle(name);
			DalriZaApplication.getInstance().getDatabaseHandler().addCategory(category);
		}
		HomeScreenActivity a = home(new Intent());
		ListView tiles = a.findViewById(R.id.listMain);
		// getView with a null convertView inflates a fresh row, so the click does not depend on
		// the row being laid out on screen.
		tiles.getAdapter().getView(1, null, tiles).findViewById(R.id.image_left).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeCategory).getVisibility());
	}

	/** A row keeps its own place in the list when another row is drawn after it. */
	@Test
	public void aTileOpensItsOwnCategoryAfterTheFirstRowIsRedrawn() throws Exception {
		HomeScreenActivity a = home(new Intent());
		ListView tiles = a.findViewById(R.id.listMain);
		// Row 1 is built first, then row 0 is built after it. If building a row changed a position
		// shared between rows, the click below would open row 0's item instead of item 2.
		View second = tiles.getAdapter().getView(1, null, tiles);
		tiles.getAdapter().getView(0, null, tiles);
		second.findViewById(R.id.image_right).performClick();
		assertEquals(DArticleList.getInstance().getTopOneList().get(2).getCategory_url(), next().getStringExtra("categoryUrl"));
	}

	/** The tablet panel opens and closes again by the header, through the home screen's menu and a happiness meter alike. */
	@Test
	@Config(qualifiers = "sw720dp-land")
	public void tabletCategoryPanelOpensAndClosesByTheHeader() throws Exception {
		// The tablet layout fills the forTablet strip rather than listMain, so this test waits on
		// the strip instead of using home().
		HomeScreenActivity a = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
		LinearLayout strip = a.findViewById(R.id.forTablet);
		until(() -> strip.getChildCount() > 0);
		a.homeScreen.showCat();
		assertEquals(View.VISIBLE, a.cat.getVisibility());
		a.rlHeader.performClick();
		assertEquals(View.INVISIBLE, a.cat.getVisibility());
		// A second HappinessMeter is built on the activity's own views. Its showCat must leave the
		// same header able to close the panel.
		new HappinessMeter(a, a.home, a.cat, false, a.menu, strip, a.rlHeader, a.progress).showCat();
		assertEquals(View.VISIBLE, a.cat.getVisibility());
		a.rlHeader.performClick();
		assertEquals(View.INVISIBLE, a.cat.getVisibility());
	}

	@Test
	public void menuSlidesInTheCategoriesAndTheFooterLinksOpenTheirScreens() throws Exception {
		HomeScreenActivity a = home(new Intent());
		a.findViewById(R.id.buttonHeader).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeCategory).getVisibility());
		ListView catList = a.findViewById(R.id.catList);
		List<DCategory> categories = DCategoryList.getInstance().getCategoryList();
		// The adapter has one item per category plus one extra at the end, the footer holding the
		// info, privacy and contact links. That footer is fetched at position categories.size().
		assertEquals(categories.size() + 1, catList.getAdapter().getCount());
		catList.getAdapter().getView(0, null, catList).performClick();
		assertEquals(categories.get(0).getUrl(), next().getStringExtra("categoryUrl"));

		View footer = catList.getAdapter().getView(categories.size(), null, catList);
		footer.findViewById(R.id.txt_info).performClick();
		assertEquals(InfoActivity.class.getName(), next().getComponent().getClassName());
		footer.findViewById(R.id.privacy_info).performClick();
		assertEquals(PrivacyPolicyActivity.class.getName(), next().getComponent().getClassName());
		footer.findViewById(R.id.contact_info).performClick();
		// The contact link starts a wrapper intent with the mail intent in EXTRA_INTENT. The
		// scheme-specific part of a mailto URI is the bare address.
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("contact@news.example", mail.getData().getSchemeSpecificPart());
	}

	@Test
	public void anOpenedNotificationBringsHomeForwardAndOpensTheArticle() throws Exception {
		home(new Intent());
		String url = "https://www.news.example/ar/top-news/2026-12-17-1.1001";
		// The payload is delivered first, then opened with action type 0, which the assertions
		// below expect to bring home forward with the article.
		iZooto.deliver(new Payload("title", url));
		iZooto.open("{\"actionType\":\"0\"}");
		List<Intent> started = new ArrayList<>();
		// Two intents are started: a plain home start and one carrying article_url. Each poll
		// consumes one intent, so they are gathered until both are in.
		until(() -> {
			Intent i = next();
			if (i != null)
				started.add(i);
			return started.size() == 2;
		});
		// the plain start and the one with the article, in either order
		Intent forward = started.get(0).hasExtra("article_url") ? started.get(0) : started.get(1);
		assertEquals(HomeScreenActivity.class.getName(), forward.getComponent().getClassName());
		assertEquals(url, forward.getStringExtra("article_url"));

		// Setting up a home screen with the forwarded intent must, in turn, start the article
		// screen for the same URL.
		Robolectric.buildActivity(HomeScreenActivity.class, forward).setup();
		Intent article = next();
		assertEquals(ArticleActivityHome.class.getName(), article.getComponent().getClassName());
		assertEquals(url, article.getStringExtra("article_url"));
	}

	/** Opened with no notification received in this process (a cold start): home comes forward, and nothing fails. */
	@Test
	public void aNotificationOpenedOnAColdStartBringsHomeForward() throws Exception {
		home(new Intent());
		List<Throwable> failed = new ArrayList<>();
		// Exceptions thrown on background threads go to the default handler and are collected
		// here. The old handler comes back in finally, so later tests are not affected.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> failed.add(e));
		try {
			iZooto.open("{\"actionType\":\"0\"}");
			until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			// The extra sleep lets a failure that comes just after the start was seen still reach
			// the list.
			Thread.sleep(300);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals(HomeScreenActivity.class.getName(), next().getComponent().getClassName());
		// Comparing with an empty list makes a failure print the collected exceptions.
		assertEquals(new ArrayList<Throwable>(), failed);
	}

	@Test
	public void offlineWithNothingStoredShowsTheNoInternetDialog() throws Exception {
		// With no network and nothing stored, the screen has no content to show and must ask the
		// user instead.
		offline();
		Robolectric.buildActivity(HomeScreenActivity.class).setup();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void theHappinessPanelOpensWithTheVotePage() throws Exception {
		HomeScreenActivity a = home(new Intent());
		a.findViewById(R.id.happyMeter).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeHappiness).getVisibility());
		String page = shadowOf((WebView) a.findViewById(R.id.webViewHappiness)).getLastLoadedUrl();
		// The page is passed as the message, so a failed check prints the URL that was actually
		// loaded.
		assertTrue(page, page.startsWith("https://happinessmeter.dubai.gov.ae/HappinessMeter2/MobilePostDataService?json_payload="));
	}

	@Test
	public void theArticleScreensHappinessPanelOpensWithTheVotePage() throws Exception {
		Intent intent = new Intent().putExtra("article_url", "https://www.news.example/ar/top-news/2026-12-17-1.1001")
				.putExtra("category_url", "https://media.news.example/rss/mobile/v3/top-news.rss")
				.putExtra("category_title", "الأخبار الرئيسية");
		// The article screen opens on an article, a category URL and its title. Its happiness
		// panel is then opened directly through happinessView().
		ArticleActivityHome a = ArticleActivityTest.open(ArticleActivityHome.class, intent);
		a.happinessView();
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeHappiness).getVisibility());
		String page = shadowOf((WebView) a.findViewById(R.id.webViewHappiness)).getLastLoadedUrl();
		assertTrue(page, page.startsWith("https://happinessmeter.dubai.gov.ae/HappinessMeter2/MobilePostDataService?json_payload="));
	}
}
