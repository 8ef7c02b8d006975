/*
 * Runs as one Robolectric test and drives the app by hand through a stack of activity controllers,
 * which stands in for the back stack. After every action, settle() runs the main looper and
 * launches the intents the app started. It also pops finished activities and resumes the one
 * beneath, until five calm rounds in a row. tap() finds a shown view by id name or text, in the
 * showing dialog first and then the top activity, and clicks it or touches its middle. show()
 * prints the visible texts and draws the screen and any dialog into a PNG numbered by the shared
 * step counter.
 */
package ae.dalriza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.izooto.Payload;
import com.izooto.iZooto;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: plays the device and the user. Launches HomeScreenActivity against the feed
 * server, optionally delivers and opens a push notification (-Dnotify=URL), opens a push's landing
 * page (-Dlanding=URL), then performs the taps of -Dtaps (separated by '|': an id name, optionally
 * name#k for the k-th shown one; text:WORDS; down; back). After each step it prints the activity
 * and its visible texts and writes target/start/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * The top of the deque is the activity on screen. launch() pushes, and settle() pops
	 * activities that are finishing.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/**
	 * Numbers both the printed steps and the PNG files. It rises only in show().
	 */
	private int step;

	@Test
	public void start() throws Exception {
		feeds.FeedServer.start();
		// The qualifiers are set before the first launch, so every activity is built with the
		// phone or tablet configuration.
		RuntimeEnvironment.setQualifiers(Boolean.getBoolean("tablet") ? "w1280dp-h800dp-land-mdpi" : "w360dp-h640dp-hdpi");
		launch(new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class));
		settle();
		show("start");
		String notify = System.getProperty("notify");
		if (notify != null) {
			iZooto.deliver(new Payload("notification", notify));
			iZooto.open("{\"actionType\":\"0\"}");
			settle();
			show("notify " + notify);
		}
		String landing = System.getProperty("landing");
		if (landing != null) {
			iZooto.openLandingUrl(landing);
			settle();
			show("landing " + landing);
		}
		// The default empty string splits into one empty token, which is skipped. The bar is
		// escaped because split takes a regex.
		for (String tap : System.getProperty("taps", "").split("\\|")) {
			if (tap.isEmpty()) continue;
			tap(tap);
			settle();
			show(tap);
		}
	}

	private void launch(Intent intent) throws Exception {
		// Only intents naming a component come here; settle() prints the rest instead.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The covered activity is paused and stopped, as on a device, before the new one is set
		// up.
		if (!stack.isEmpty()) stack.peek().pause().stop();
		stack.push(Robolectric.buildActivity(cls, intent).setup());
	}

	private Activity top() {
		return stack.peek().get();
	}

	/** Runs the main looper and waits for the app's background threads until all is quiet. */
	private void settle() throws Exception {
		// quiet counts calm rounds in a row. The loop ends after 5 of them, or after 400 rounds
		// whatever happens.
		for (int quiet = 0, i = 0; quiet < 5 && i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
			java.util.ArrayDeque<Intent> started = new java.util.ArrayDeque<>();
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				started.push(next); // Robolectric hands back the newest first; launch them in the order the app started them
			}
			boolean moved = !started.isEmpty();
			for (Intent next : started) {
				// An intent without a component, such as a wrapper around a mail intent, is
				// printed with its inner intent instead of being launched.
				if (next.getComponent() != null) {
					launch(next);
				} else {
					Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
					System.out.println("   started: " + next.toUri(0) + (inner != null ? " with " + inner.toUri(0) : ""));
				}
			}
			// The bottom activity is never popped. Each finishing top is destroyed, and the one
			// below is restarted and resumed.
			while (stack.size() > 1 && top().isFinishing()) {
				stack.pop().pause().stop().destroy();
				stack.peek().restart().resume();
				moved = true;
			}
			// One busy round, such as an activity moving, an app thread running or looper work
			// pending, sets the count back to zero.
			quiet = moved || busy() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
		}
	}

	/**
	 * Counts as busy when any other thread has a frame from the app's package on its stack. The
	 * current thread is skipped because this class is in that package too.
	 */
	private boolean busy() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey() == Thread.currentThread()) continue;
			for (StackTraceElement f : e.getValue()) {
				if (f.getClassName().startsWith("ae.dalriza.")) return true;
			}
		}
		return false;
	}

	/**
	 * The latest dialog counts only while it is still showing; a dismissed one is ignored.
	 */
	private Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private void tap(String tap) {
		System.out.println("-- tap " + tap);
		if (tap.equals("back")) {
			top().onBackPressed();
			return;
		}
		if (tap.equals("down")) {
			scroll(top().getWindow().getDecorView());
			return;
		}
		List<View> found = new ArrayList<>();
		if (dialog() != null) find(dialog().getWindow().getDecorView(), tap, found);
		find(top().getWindow().getDecorView(), tap, found);
		// The k after '#' is one-based and defaults to 1. "name#2" clicks the second shown match,
		// and dialog views come before the activity's.
		int k = tap.contains("#") ? Integer.parseInt(tap.substring(tap.indexOf('#') + 1)) : 1;
		if (found.size() < k) throw new AssertionError("no shown view for " + tap);
		click(found.get(k - 1));
	}

	/** A swipe up: every shown list moves on by its height. */
	private void scroll(View v) {
		// Hidden subtrees are skipped, and a list is scrolled as a whole without its rows being
		// searched.
		if (!v.isShown()) return;
		if (v instanceof android.widget.AbsListView) {
			((android.widget.AbsListView) v).scrollListBy(v.getHeight());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
		}
	}

	private void find(View v, String tap, List<View> found) {
		if (!v.isShown()) return;
		// The "#k" suffix is stripped before matching.
		String name = tap.replaceAll("#.*", "");
		// After the five characters of "text:", the rest must be contained in a TextView's text.
		// Otherwise the name is looked up as an id in the app's package, and views without an id
		// never match.
		if (name.startsWith("text:")
				? v instanceof TextView && ((TextView) v).getText().toString().contains(name.substring(5))
				: v.getId() != View.NO_ID && v.getId() == v.getResources().getIdentifier(name, "id", "ae.dalriza")) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			// children that may overlap are searched topmost first; rows and lines in their order
			ViewGroup g = (ViewGroup) v;
			// Relative and frame layouts can overlap their children, so the last drawn child,
			// which is on top, is searched first.
			boolean stacked = g instanceof android.widget.RelativeLayout || g instanceof android.widget.FrameLayout;
			for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(stacked ? g.getChildCount() - 1 - i : i), tap, found);
		}
	}

	private void click(View v) {
		// Walks from the view up to the root. The first ancestor with a click listener is clicked;
		// failing that, a row whose parent is an AdapterView gets an item click at its own
		// position.
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			if (c.hasOnClickListeners()) {
				c.performClick();
				return;
			}
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				int position = list.getPositionForView(c);
				list.performItemClick(c, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		// nothing above it listens: touch its middle, as a finger would, so the view beneath gets it
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The middle of the view in window coordinates, for example (100, 40) for a 200 by 80 view
		// placed at the window's origin.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
	}

	private void show(String what) throws Exception {
		Activity a = top();
		System.out.printf("== %02d %s: %s%n", step, what, a.getClass().getName());
		List<String> texts = new ArrayList<>();
		if (dialog() != null) texts(dialog().getWindow().getDecorView(), texts);
		texts(a.getWindow().getDecorView(), texts);
		for (String t : texts) System.out.println("   " + t);
		View decor = a.getWindow().getDecorView();
		// The bitmap matches the decor's size, so it is the size of the activity window.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawingTime(decor);
		decor.draw(canvas); // starts the view animations; their end state is drawn below
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		drawingTime(decor);
		// The second draw, after one second of looper time, captures the animations in their end
		// state.
		decor.draw(canvas);
		if (dialog() != null) {
			View d = dialog().getWindow().getDecorView();
			// The dialog is drawn centered over the activity. A 300-wide dialog on a 360-wide
			// decor is shifted by (360 - 300) / 2 = 30.
			canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
		}
		// The name uses the current step, which is then incremented, so the PNGs run 00, 01 and so
		// on.
		File png = new File("target/start/" + String.format("%02d.png", step++));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   png: " + png.getAbsolutePath());
	}

	/** The time that view animations are drawn at: now (nothing else draws frames here). */
	private static void drawingTime(View decor) throws Exception {
		// Reflection on the hidden mAttachInfo field reaches the attach info object, whose
		// mDrawingTime field is then set.
		java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
		info.setAccessible(true);
		java.lang.reflect.Field time = info.getType().getDeclaredField("mDrawingTime");
		time.setAccessible(true);
		time.setLong(info.get(decor), android.os.SystemClock.uptimeMillis());
	}

	private static String shorten(String text) {
		// Texts longer than 100 characters are cut to their first 100, followed by "...". A
		// 150-character URL prints as 100 characters and the dots.
		return text.length() > 100 ? text.substring(0, 100) + "..." : text;
	}

	private void texts(View v, List<String> texts) {
		if (!v.isShown()) return;
		// Only shown, non-empty texts are kept, with newlines turned into spaces so that each
		// prints on one line.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString().replace('\n', ' '));
		}
		if (v instanceof android.webkit.WebView) {
			android.webkit.WebView web = (android.webkit.WebView) v;
			if (web.getUrl() != null) texts.add("[web page] " + shorten(web.getUrl()));
			// Content given through loadDataWithBaseURL is parsed with Jsoup so that only its
			// readable text is printed.
			if (shadowOf(web).getLastLoadDataWithBaseURL() != null) {
				texts.add("[web text] " + shorten(org.jsoup.Jsoup.parse(shadowOf(web).getLastLoadDataWithBaseURL().data).text()));
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), texts);
		}
	}
}
