/*
 * Pins down the StringManipulator text helpers and both DoEncodeUrlService methods: literal
 * replacement, the special-character token round trip, selective hex encoding and URL escaping.
 */
package com.beldemex.trending.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beldemex.trending.news.dialog.CustomizeDialog;
import com.beldemex.trending.news.utils.StringManipulator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringManipulatorTest {

	private static final String SPECIAL = "'&,!@#$%*()+|:";

	@Test
	public void replacesLiterallyWithoutOverlapAndTreatsNullAsEmpty() {
		// "aaa" with "aa" replaced by "b" gives "ba": matches are taken left to right without
		// overlap, and the "*" below is matched literally, not as a pattern.
		assertEquals("ba", StringManipulator.replaceAll("aaa", "aa", "b"));
		assertEquals("a.b", StringManipulator.replaceAll("a*b", "*", "."));
		assertEquals("", StringManipulator.replaceAll(null, "a", "b"));
		assertEquals("", StringManipulator.replaceAllSpecialToText(null));
	}

	@Test
	public void swapsEachSpecialCharacterForATokenAndBack() {
		String text = StringManipulator.replaceAllSpecialToText("<t>" + SPECIAL + "</t>");
		for (char c : SPECIAL.toCharArray())
			assertEquals(-1, text.indexOf(c));
		// "<t>" is 3 characters and the token that follows is 20, hence substring(0, 23); the
		// markup itself stays untouched.
		assertEquals("<t>ci_handler_apos_mark", text.substring(0, 23));
		assertEquals("<t>" + SPECIAL + "</t>", StringManipulator.replaceAllTextToSpecial(text));
	}

	@Test
	public void hexesPlusesAndCommasOnly() {
		assertEquals("a%20b,c%", StringManipulator.replaceAllPlusToHex("a+b,c%"));
		assertEquals("a+b%2Cc%", StringManipulator.replaceAllCommaToHex("a+b,c%"));
	}

	@Test
	public void encodeUrlServicesKeepUrlCharactersAndHexTheRest() {
		String url = "http://a.b/C_1?x=y&z='*',-";
		String other = " \t\u00e9\u20ac+";
		// Characters outside the kept set become % plus lowercase hex of the char value: space
		// gives 20, tab 09, é e9 and + 2b, while the euro sign gives %20ac.
		assertEquals(url + "%20%09%e9%20ac%2b", newsDetailActivity.DoEncodeUrlService(url + other));
		assertEquals(url + "%20%09%e9%20ac%2b", CustomizeDialog.DoEncodeUrlService(url + other));
		assertNull(newsDetailActivity.DoEncodeUrlService(null));
		assertNull(CustomizeDialog.DoEncodeUrlService(null));
	}
}
