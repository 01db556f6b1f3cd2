// Stands in for the Easemob IM SDK: splits a text into tokens; a Chinese character becomes the initial
// letter of its pinyin (found from its GB2312 code), any other text stays as it is.
package com.easemob.util;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class HanziToPinyin {
	/** The first character of each initial letter among the level-1 GB2312 characters, which are in pinyin order. */
	private static final String FIRST_CHARACTERS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
	private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	/** The code of the last level-1 character. */
	private static final int LAST_LEVEL1_CODE = 0xD7F9;
	private static final Charset GBK = Charset.forName("GBK");
	private static final HanziToPinyin INSTANCE = new HanziToPinyin();

	private final int[] firstCodes = new int[FIRST_CHARACTERS.length()];

	public static class Token {
		public String target;

		Token(String target) {
			this.target = target;
		}
	}

	private HanziToPinyin() {
		for (int i = 0; i < firstCodes.length; i++) {
			firstCodes[i] = gbCode(FIRST_CHARACTERS.charAt(i));
		}
	}

	public static HanziToPinyin getInstance() {
		return INSTANCE;
	}

	/** One token per Chinese character (its initial letter) and one per run of other characters. */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<>();
		StringBuilder other = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			String initial = initialOf(c);
			if (initial == null) {
				other.append(c);
				continue;
			}
			if (other.length() > 0) {
				tokens.add(new Token(other.toString()));
				other.setLength(0);
			}
			tokens.add(new Token(initial));
		}
		if (other.length() > 0) {
			tokens.add(new Token(other.toString()));
		}
		return tokens;
	}

	private String initialOf(char c) {
		int code = gbCode(c);
		if (code < firstCodes[0] || code > LAST_LEVEL1_CODE) {
			return null;
		}
		int i = firstCodes.length - 1;
		while (code < firstCodes[i]) {
			i--;
		}
		return INITIALS.substring(i, i + 1);
	}

	private static int gbCode(char c) {
		byte[] bytes = String.valueOf(c).getBytes(GBK);
		return bytes.length == 2 ? (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff) : -1;
	}
}
