// Stands in for the Easemob IM SDK: the error codes a lost connection is reported with.
package com.easemob;

public class EMError {
	/** The same account logged in on another device. */
	public static final int CONNECTION_CONFLICT = -1014;
	/** The account was removed from the server. */
	public static final int USER_REMOVED = -1023;
}
