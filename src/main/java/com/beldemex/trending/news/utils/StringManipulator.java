/*
 * Provides literal string substitution and builds on it to swap fourteen punctuation characters
 * with alphabetic marker tokens and back. replaceAllSpecialToText encodes, replaceAllTextToSpecial
 * decodes the same pairs, and the two hex helpers percent-encode plus signs and commas. Every
 * public method returns an empty string for null input instead of null.
 */
package com.beldemex.trending.news.utils;

public class StringManipulator {

	/**
	 * Replaces every occurrence of pattern literally, not as a regular expression, scanning left
	 * to right; for example "a,b,c" with "," and "%2C" gives "a%2Cb%2Cc".
	 */
	public static String replaceAll(String source, String pattern, String replacement) {

		if (source == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		int idx = 0;
		int patIdx = 0;
		// Each pass copies the text between the previous match end and this match, then the
		// replacement.
		while ((idx = source.indexOf(pattern, patIdx)) != -1) {
			sb.append(source.substring(patIdx, idx));
			sb.append(replacement);

			// Resuming after the whole match keeps matches from overlapping, so "aaa" with pattern
			// "aa" matches once at index 0 and leaves the final "a".
			patIdx = (idx + pattern.length());
		}
		// Copies whatever follows the last match, or the whole source when nothing matched.
		sb.append(source.substring(patIdx));

		return sb.toString();
	}

	public static String replaceAllTextToSpecial(String source) {

		if (source == null) {
			return "";
		}

		String specialStr = null;

		specialStr = StringManipulator.replaceAll(source, "ci_handler_apos_mark", "\'");

		specialStr = StringManipulator.replaceAll(specialStr, "ci_handler_ampersand_mark", "&");

		specialStr = StringManipulator.replaceAll(specialStr, "ci_handler_comma_mark", ",");

		specialStr = StringManipulator.replaceAll(specialStr, "ci_handler_not_mark", "!");

		specialStr = StringManipulator.replaceAll(specialStr, "ci_handler_at_mark", "@");

		specialStr = StringManipulator.replaceAll(specialStr, "ci_handler_hash_mark", "#");

		specialStr = StringManipulator.replaceAll(specialStr, "ci_handler_doller_mark", "$");

		specialStr = StringManipulator.replaceAll(specialStr, "ci_handler_percent_mark", "%");

		specialStr = StringManipulator.replaceAll(specialStr, "ci_handler_star_mark", "*");

		specialStr = StringManipulator.replaceAll(specialStr, "ci_handler_opensmallbracket_mark", "(");

		specialStr = StringManipulator.replaceAll(specialStr, "ci_handler_closesmallbracket_mark", ")");

		specialStr = StringManipulator.replaceAll(specialStr, "ci_handler_plus_mark", "+");

		specialStr = StringManipulator.replaceAll(specialStr, "ci_handler_or_mark", "|");

		specialStr = StringManipulator.replaceAll(specialStr, "ci_handler_colun_mark", ":");

		return specialStr;
	}

	public static String replaceAllSpecialToText(String source) {

		if (source == null) {
			return "";
		}

		String specialStr = null;

		// Marker tokens contain only letters and underscores, so later steps never alter markers
		// inserted by earlier ones and the order of steps does not change the result.
		specialStr = StringManipulator.replaceAll(source, "\'", "ci_handler_apos_mark");

		specialStr = StringManipulator.replaceAll(specialStr, "&", "ci_handler_ampersand_mark");

		specialStr = StringManipulator.replaceAll(specialStr, ",", "ci_handler_comma_mark");

		specialStr = StringManipulator.replaceAll(specialStr, "!", "ci_handler_not_mark");

		specialStr = StringManipulator.replaceAll(specialStr, "@", "ci_handler_at_mark");

		specialStr = StringManipulator.replaceAll(specialStr, "#", "ci_handler_hash_mark");

		specialStr = StringManipulator.replaceAll(specialStr, "$", "ci_handler_doller_mark");

		specialStr = StringManipulator.replaceAll(specialStr, "%", "ci_handler_percent_mark");

		specialStr = StringManipulator.replaceAll(specialStr, "*", "ci_handler_star_mark");

		specialStr = StringManipulator.replaceAll(specialStr, "(", "ci_handler_opensmallbracket_mark");

		specialStr = StringManipulator.replaceAll(specialStr, ")", "ci_handler_closesmallbracket_mark");

		specialStr = StringManipulator.replaceAll(specialStr, "+", "ci_handler_plus_mark");

		specialStr = StringManipulator.replaceAll(specialStr, "|", "ci_handler_or_mark");

		specialStr = StringManipulator.replaceAll(specialStr, ":", "ci_handler_colun_mark");

		return specialStr;
	}

	public static String replaceAllPlusToHex(String source) {

		if (source == null) {
			return "";
		}

		String specialStr = null;

		// Turns each plus into the percent-encoded space, so "a+b" becomes "a%20b".
		specialStr = StringManipulator.replaceAll(source, "+", "%20");

		return specialStr;
	}

	public static String replaceAllCommaToHex(String source) {

		if (source == null) {
			return "";
		}

		String specialStr = null;

		specialStr = StringManipulator.replaceAll(source, ",", "%2C");

		return specialStr;
	}

}
