package ae.dalriza.utils;

/**
 * Prepares Arabic/Farsi text for display on platforms that do not shape it. The letters are
 * kept as they are (see {@link ArabicUtilities#reshape(String)}); null becomes empty text.
 */
public class Farsi {

	public static String Convert(String text) {
		return ArabicUtilities.reshape(text);
	}
}
