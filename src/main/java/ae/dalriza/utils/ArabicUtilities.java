package ae.dalriza.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for Arabic text. Android shapes and orders Arabic itself, so {@link #reshape(String)}
 * keeps the letters as they are; the other helpers only add or remove direction marks.
 */
public class ArabicUtilities {

	/** Right-to-left mark. */
	public static final char RLM = '\u200F';
	/** Left-to-right embedding and its end (pop directional formatting). */
	public static final char LRE = '\u202A';
	public static final char PDF = '\u202C';

	/**
	 * Returns the text to display; null becomes empty text.
	 */
	public static String reshape(String text) {
		if (text == null) {
			return "";
		}
		return text;
	}

	/**
	 * The words of the text, split on white space; null for null text.
	 */
	public static String[] getWords(String text) {
		if (text == null) {
			return null;
		}
		String trimmed = text.trim();
		if (trimmed.length() == 0) {
			return new String[0];
		}
		return trimmed.split("\\s+");
	}

	/**
	 * True when the word holds at least one Arabic letter.
	 */
	public static boolean isArabicWord(String word) {
		if (word == null) {
			return false;
		}
		for (int i = 0; i < word.length(); i++) {
			if (isArabicChar(word.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	private static boolean isArabicChar(char c) {
		return (c >= '\u0600' && c <= '\u06FF') || (c >= '\u0750' && c <= '\u077F')
				|| (c >= '\uFB50' && c <= '\uFDFF') || (c >= '\uFE70' && c <= '\uFEFF');
	}

	private static boolean hasLatinLetter(String word) {
		for (int i = 0; i < word.length(); i++) {
			char c = word.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the invisible direction and zero-width marks from an HTML story before it is
	 * parsed; null becomes empty text.
	 */
	public static String preCleanArabic(String html) {
		if (html == null) {
			return "";
		}
		return html.replaceAll("[\u200B-\u200F\u202A-\u202E]", "");
	}

	/**
	 * Reshapes the text between the tags of an HTML document; tags and entities are kept as
	 * they are.
	 */
	public static String reshapeArabicHtml(String html) {
		if (html == null) {
			return "";
		}
		StringBuilder out = new StringBuilder(html.length());
		int i = 0;
		while (i < html.length()) {
			int tag = html.indexOf('<', i);
			if (tag < 0) {
				out.append(reshape(html.substring(i)));
				break;
			}
			out.append(reshape(html.substring(i, tag)));
			int end = html.indexOf('>', tag);
			if (end < 0) {
				out.append(html.substring(tag));
				break;
			}
			out.append(html, tag, end + 1);
			i = end + 1;
		}
		return out.toString();
	}

	/**
	 * For a title that mixes Arabic and English: each run of English words is embedded
	 * left-to-right, so it keeps its own order inside the right-to-left line, and the title
	 * starts with a right-to-left mark. Text with no Arabic, or no English, is returned as is.
	 */
	public static String SplitEnglishArabic(String text) {
		if (text == null) {
			return "";
		}
		String[] words = getWords(text);
		boolean arabic = false;
		boolean english = false;
		for (String w : words) {
			arabic |= isArabicWord(w);
			english |= !isArabicWord(w) && hasLatinLetter(w);
		}
		if (!arabic || !english) {
			return text;
		}
		List<String> parts = new ArrayList<String>();
		StringBuilder run = null;
		for (String w : words) {
			if (!isArabicWord(w) && hasLatinLetter(w)) {
				if (run == null) {
					run = new StringBuilder().append(LRE).append(w);
				} else {
					run.append(' ').append(w);
				}
			} else {
				if (run != null) {
					parts.add(run.append(PDF).toString());
					run = null;
				}
				parts.add(w);
			}
		}
		if (run != null) {
			parts.add(run.append(PDF).toString());
		}
		StringBuilder out = new StringBuilder().append(RLM);
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0) {
				out.append(' ');
			}
			out.append(parts.get(i));
		}
		return out.toString();
	}
}
