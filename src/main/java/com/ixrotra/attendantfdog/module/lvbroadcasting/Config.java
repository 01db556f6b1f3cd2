/*
 * Constants for the live-broadcast module: two mode values, a stream JSON key, two flags set to
 * false, and a user message about orientation changes.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting;

public class Config {
	public static final int MODE_SECONDARY = 0;
	public static final int MODE_PRIMARY = 1;
	public static final String STREAM_JSON_KEY = "stream_json_str";
	public static final boolean FLAG_ENABLED = false;
	public static final boolean FLAG_MUTED = false;
    public static final String ORIENTATION_CHANGED_MESSAGE = "Encoding orientation had been changed. Stop streaming first" +
            " and restart streaming will take effect";
}
