// Stands in for the Easemob IM SDK: the folders of the chat's files (under java.io.tmpdir, which
// Android sets to the app's cache folder).
package com.easemob.util;

import java.io.File;

public class PathUtil {
	private static final PathUtil INSTANCE = new PathUtil();

	public static PathUtil getInstance() {
		return INSTANCE;
	}

	/** The folder of chat images, made when missing. */
	public File getImagePath() {
		File folder = new File(System.getProperty("java.io.tmpdir"), "easemob/image");
		folder.mkdirs();
		return folder;
	}
}
