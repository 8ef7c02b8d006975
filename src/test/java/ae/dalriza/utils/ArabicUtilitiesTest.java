package ae.dalriza.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArabicUtilitiesTest {

	@Test
	public void wordsAndMixedTitles() {
		assertArrayEquals(new String[] {"iPhone", "جديد"}, ArabicUtilities.getWords("  iPhone   جديد "));
		assertTrue(ArabicUtilities.isArabicWord("(القاهرة)"));
		assertFalse(ArabicUtilities.isArabicWord("2023"));

		// English runs are embedded left-to-right inside the Arabic line; digits stay as they are.
		assertEquals("\u200Fأبل تطلق \u202AiPhone Pro\u202C في 2023",
				ArabicUtilities.SplitEnglishArabic("أبل تطلق iPhone Pro في 2023"));
		assertEquals("Apple iPhone", ArabicUtilities.SplitEnglishArabic("Apple iPhone"));

		// Only the text between tags is touched; marks are removed before parsing.
		String html = "<p class=\"a\">نص &amp; text</p>";
		assertEquals(html, ArabicUtilities.reshapeArabicHtml(html));
		assertEquals("<p>نص</p>", ArabicUtilities.preCleanArabic("<p>\u200Fنص\u200B</p>"));
		assertEquals("", Farsi.Convert(null));
	}
}
