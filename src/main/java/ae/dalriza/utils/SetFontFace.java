package ae.dalriza.utils;

import ae.dalriza.DalriZaApplication;

import android.graphics.Typeface;

/**
 * The app's regular and bold faces, loaded once from assets/font/. The callers pass no Context,
 * so the application's assets are used. Returns null when they cannot be loaded, which
 * leaves the view's default face.
 */
public class SetFontFace {

	public static final String FONT_REGULAR = "font/dubai_w23_regular.ttf";
	public static final String FONT_BOLD = "font/dubai_w23_bold.ttf";

	private static Typeface regular;
	private static Typeface bold;

	public static synchronized Typeface getFont() {
		if (regular == null) {
			regular = load(FONT_REGULAR);
		}
		return regular;
	}

	public static synchronized Typeface getFontBold() {
		if (bold == null) {
			bold = load(FONT_BOLD);
		}
		return bold;
	}

	private static Typeface load(String path) {
		try {
			return Typeface.createFromAsset(DalriZaApplication.getInstance().getAssets(), path);
		} catch (Exception e) {
			Log.e("SetFontFace", "font " + path + ": " + e);
			return null;
		}
	}
}
