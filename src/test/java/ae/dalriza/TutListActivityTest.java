/*
 * Robolectric tests of TutListActivity, the reader that shows a list of stories beside the
 * selected story. Each test opens the reader through open(), which stores the index, starts the
 * activity with category and article extras, and waits until the title and list rows are filled
 * in. The helpers read the header title, the last HTML loaded into the story WebView, and the rows
 * of the list fragment's ListView. The tests cover the first story and a tap on a row, a finished
 * reader that gets no update dialog, and the day/night and text size controls.
 */
package ae.dalriza;

import static ae.dalriza.ArticlesActivityTest.FIRST;
import static ae.dalriza.ArticlesActivityTest.SECOND;
import static ae.dalriza.ArticlesActivityTest.UAE;
import static ae.dalriza.ArticlesActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.dalriza.utils.Preferences;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Resources are chosen for a 720dp smallest width in landscape; the tests expect that layout to
 * hold tutlist_fragment and a visible tut_gallery beside the story.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TutListActivityTest {

	@BeforeClass
	public static void server() {
		// Started once, before any test in the class opens the reader.
		feeds.FeedServer.start();
	}

	private static String title(TutListActivity a) {
		return ((TextView) a.findViewById(R.id.tvTitle)).getText().toString();
	}

	private static String story(TutListActivity a) {
		// Reads only the data of the latest loadDataWithBaseURL call, so after a tap or a mode
		// switch it returns the newly rendered page.
		return shadowOf((WebView) a.findViewById(R.id.tvStory)).getLastLoadDataWithBaseURL().data;
	}

	/** The reader as the tablet strip opens it, on the categories and stories home stored. */
	private static TutListActivity open() throws Exception {
		ArticleActivityTest.loadIndex();
		Intent intent = new Intent().putExtra("category_title", "الإمارات").putExtra("category_url", UAE)
				.putExtra("article_url", FIRST);
		final TutListActivity a = Robolectric.buildActivity(TutListActivity.class, intent).setup().get();
		// The title and rows are not filled in yet when setup() returns, so this waits for a
		// non-empty title and more than two list children before any assertion runs.
		until(() -> title(a).length() > 0 && rows(a).getChildCount() > 2);
		return a;
	}

	private static ListView rows(TutListActivity a) {
		// Takes the first child of the fragment's root view as the list, so a change to that
		// fragment's layout breaks every test here.
		return (ListView) ((ViewGroup) a.getSupportFragmentManager().findFragmentById(R.id.tutlist_fragment)
				.getView()).getChildAt(0);
	}

	private static View row(TutListActivity a, String text) {
		ListView list = rows(a);
		// getChildCount counts only the rows that currently have views, so a row scrolled out of
		// view is not found and the AssertionError below is thrown.
		for (int i = 0; i < list.getChildCount(); i++) {
			// Children without a title view are skipped by the null check.
			TextView t = list.getChildAt(i).findViewById(R.id.title);
			if (t != null && t.getText().toString().equals(text))
				return list.getChildAt(i);
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void listBesideTheSelectedArticleAndATapShowsAnother() throws Exception {
		final TutListActivity a = open();
		assertEquals("إطلاق مبادرة لزراعة مليون شجرة", title(a));
		assertEquals("تستمر المبادرة ثلاث سنوات", ((TextView) a.findViewById(R.id.tvSubTitle)).getText().toString());
		assertTrue(story(a).contains("مبادرة لزراعة مليون شجرة في أنحاء الدولة"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tut_gallery).getVisibility());

		row(a, "معرض للكتاب يستقبل زواره").performClick();
		until(() -> title(a).equals("معرض للكتاب يستقبل زواره"));
		assertTrue(story(a).contains("يستقبل معرض الكتاب زواره"));
	}

	@Test
	public void noUpdateDialogOnAFinishedReader() throws Exception {
		TutListActivity a = open();
		a.finish();
		// get() waits for the background part to finish. Idling the main looper then runs any work
		// it posted, so a dialog from that work would show up in the check below.
		a.new ForceUpdateAsync("0.9", a).execute().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void dayNightButtonsAndTextSizeActOnTheViewer() throws Exception {
		TutListActivity a = open();
		// The reader opens with the night stylesheet. A tap on dMode switches to the day one, sets
		// the title colour to 0xff333333 and shows the nMode button.
		assertTrue(story(a).contains("css/styleNight.css"));
		a.findViewById(R.id.dMode).performClick();
		assertTrue(story(a).contains("css/style.css"));
		assertEquals(0xff333333, ((TextView) a.findViewById(R.id.tvTitle)).getCurrentTextColor());
		assertEquals(View.VISIBLE, a.findViewById(R.id.nMode).getVisibility());
		// The list rows are checked only after the main looper advances 100 ms, so work it has
		// posted with a short delay runs first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (String text : new String[] { "إطلاق مبادرة لزراعة مليون شجرة", "معرض للكتاب يستقبل زواره" })
			assertEquals(0xff333333, ((TextView) row(a, text).findViewById(R.id.title)).getCurrentTextColor());

		// Pressed before the slider is touched.
		a.findViewById(R.id.buttonHeaderChange).performClick();
		View slider = a.findViewById(R.id.SeekBar01);
		long t = SystemClock.uptimeMillis();
		// A down and up at x = 5 near the slider's start must give font size 4. That means a title
		// of 40 sp, which is 40 × scaledDensity pixels and is checked to within half a pixel, and
		// the size is also stored in Preferences.
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 0, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 0, 0));
		assertEquals(4, TutListActivity.fontSize);
		assertEquals(40 * a.getResources().getDisplayMetrics().scaledDensity,
				((TextView) a.findViewById(R.id.tvTitle)).getTextSize(), 0.5);
		assertEquals(4, new Preferences(a).getFontSize());
	}
}
