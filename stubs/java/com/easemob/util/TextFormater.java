// Stands in for the Easemob IM SDK: file sizes as short texts.
package com.easemob.util;

import java.util.Locale;

public class TextFormater {
	/** For example 512 as "512B", 2048 as "2.0KB", 3145728 as "3.0MB". */
	public static String getDataSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", size / 1024.0);
		}
		if (size < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024));
	}
}
