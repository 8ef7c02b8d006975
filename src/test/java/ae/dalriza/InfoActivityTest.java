/*
 * Robolectric tests for the info, privacy-policy and prayer-time screens, against the feed server,
 * with Robolectric's Conscrypt provider turned off. They check what each page shows, that the
 * notification toggle agrees with the push SDK and the stored preference, and how the
 * ForceUpdateAsync version check shared by the three screens behaves. One test edits the stubbed
 * store page on disk to report a newer version, then puts the original bytes back so later tests
 * read the normal version again.
 */
package ae.dalriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.dalriza.utils.Preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.izooto.iZooto;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class InfoActivityTest {

	@BeforeClass
	public static void server() {
		feeds.FeedServer.start();
	}

	@Test
	public void infoPageShowsTextsAndLinks() {
		// Only the direct children of aboutScroll are read. Their texts are joined line by line,
		// and any mailto URL span is kept, the last one found winning.
		InfoActivity a = Robolectric.buildActivity(InfoActivity.class).setup().get();
		LinearLayout page = a.findViewById(R.id.aboutScroll);
		StringBuilder texts = new StringBuilder();
		String mail = null;
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChildAt(i) instanceof TextView) {
				CharSequence t = ((TextView) page.getChildAt(i)).getText();
				texts.append(t).append('\n');
				if (t instanceof Spanned)
					for (URLSpan s : ((Spanned) t).getSpans(0, t.length(), URLSpan.class))
						if (s.getURL().startsWith("mailto:"))
							mail = s.getURL();
			}
		}
		assertTrue(texts.toString().contains("البيان الالكتروني"));
		assertTrue(texts.toString().contains("اتصل بنا:"));
		assertTrue(texts.toString().contains("أعلن معنا:"));
		assertEquals("mailto:info@news.example", mail);
		// The last child of the page is the social row. Its child at index 1 must open its page
		// with an ACTION_VIEW intent.
		LinearLayout social = (LinearLayout) page.getChildAt(page.getChildCount() - 1);
		social.getChildAt(1).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("https://www.facebook.com/ExamplePage", next.getDataString());
	}

	@Test
	public void privacyPageLoadedAndNotificationsToggleKeptInStep() {
		PrivacyPolicyActivity a = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
		WebView web = a.findViewById(R.id.webView);
		assertEquals("file:///android_asset/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
		// onStart put the stored status (on by default) on the toggle, which told the push SDK
		assertEquals(Boolean.TRUE, iZooto.subscribed);
		ListView list = a.findViewById(R.id.catList);
		ToggleButton toggle = list.findViewById(R.id.notifications_switch);
		// One click turns the toggle off. That must both unsubscribe from the push SDK and store
		// false in the preferences.
		toggle.performClick();
		assertEquals(Boolean.FALSE, iZooto.subscribed);
		assertFalse(new Preferences(a).getNotificationsStatus());
	}

	@Test
	public void prayerTimePageRequested() {
		PrayerTimeActivity a = Robolectric.buildActivity(PrayerTimeActivity.class).setup().get();
		WebView web = a.findViewById(R.id.webView);
		assertEquals("https://media.newsportal.example/prayer-time/prayertime.html",
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void updateDialogForNewerStoreVersionOnly() throws Exception {
		File page = new File("stubs/feeds/data/play.google.com/store/apps/details");
		// The original bytes are kept so finally can restore the stub exactly.
		byte[] same = Files.readAllBytes(page.toPath());
		try {
			// The stub page then reports 1.1 while the app is at 1.0, the version the check reads
			// further down, so the screen must offer the update.
			Files.write(page.toPath(), new String(same, StandardCharsets.UTF_8)
					.replace(">1.0<", ">1.1<").getBytes(StandardCharsets.UTF_8));
			InfoActivity a = Robolectric.buildActivity(InfoActivity.class).setup().get();
			// The check runs on a background thread and posts its result to the main looper. Each
			// round advances the looper by 100 ms and sleeps 20 ms, for at most 300 rounds.
			for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(a.getString(R.string.youAreNotUpdatedTitle), shadowOf(dialog).getTitle().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The positive button opens the store app through a market: URI for the app's package.
			assertEquals("market://details?id=ae.dalriza", shadowOf(a).getNextStartedActivity().getDataString());
		} finally {
			Files.write(page.toPath(), same);
		}
		// This clears the last dialog, so the null check below can only see a dialog that this
		// second screen shows.
		ShadowAlertDialog.reset();
		PrivacyPolicyActivity b = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
		// tasks run one after another: when this one has read "1.0", the screen's own check is done too
		assertEquals("1.0", b.new ForceUpdateAsync("1.0", b).execute().get());
		shadowOf(Looper.getMainLooper()).idle();
		// The store reports the installed version, so no dialog may appear.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Each check passes 0.9, older than the store's 1.0, which would normally prompt. Because
	 * every screen is already finished, none may show a dialog.
	 */
	@Test
	public void noUpdateDialogOnAFinishedScreen() throws Exception {
		InfoActivity a = Robolectric.buildActivity(InfoActivity.class).setup().get();
		a.finish();
		a.new ForceUpdateAsync("0.9", a).execute().get();
		PrivacyPolicyActivity b = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
		b.finish();
		b.new ForceUpdateAsync("0.9", b).execute().get();
		PrayerTimeActivity c = Robolectric.buildActivity(PrayerTimeActivity.class).setup().get();
		c.finish();
		c.new ForceUpdateAsync("0.9", c).execute().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void updateOpensTheStoreWebPageWhenNoStoreAppIsThere() throws Exception {
		PrivacyPolicyActivity b = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
		b.new ForceUpdateAsync("0.9", b).execute().get();
		shadowOf(Looper.getMainLooper()).idle();
		String page = "https://play.google.com/store/apps/details?id=ae.dalriza";
		// Only the store's web page gets a resolver. With checkActivities(true), starting an
		// intent that has no resolver throws, so the market: intent fails and the button must fall
		// back to the web URL.
		shadowOf(b.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), new ResolveInfo());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, shadowOf(b).getNextStartedActivity().getDataString());
	}

	@Test
	public void backClosingTheMenuClearsTheDimOverlay() {
		// The same check runs on each screen, and its class name is the assertion message so a
		// failure says which screen it was. Opening the menu and going back must leave the overlay
		// untouched by clicks and transparent.
		for (Class<? extends Activity> screen : Arrays.asList(InfoActivity.class, PrivacyPolicyActivity.class, PrayerTimeActivity.class)) {
			Activity a = Robolectric.buildActivity(screen).setup().get();
			a.findViewById(R.id.buttonHeader).performClick();
			a.onBackPressed();
			View overlay = a.findViewById(R.id.viewForClick);
			assertFalse(screen.getName(), overlay.isClickable());
			assertEquals(screen.getName(), Color.TRANSPARENT, ((ColorDrawable) overlay.getBackground()).getColor());
		}
	}
}
