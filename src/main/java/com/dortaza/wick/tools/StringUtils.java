package com.dortaza.wick.tools;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 字符串工具类
 *
 */
public class StringUtils {

	/**
	 * 判断字符串是否为空
	 * Only null and "" count as empty; the text is not trimmed, so callers trim first where
	 * blanks must count as empty.
	 */
	public static boolean isEmptyString(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * 可点击的文字, 点击动作由使用者实现 onClick(View)
	 * The text keeps the colour that other spans give it and is drawn without the link colour
	 * and underline of a plain ClickableSpan.
	 */
	public static abstract class ClickSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}
}
