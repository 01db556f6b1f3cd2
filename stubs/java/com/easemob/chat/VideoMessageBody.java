// Stands in for the Easemob IM SDK: the body of a video message with its thumbnail.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
	private final String localThumb;
	private final int length;
	private final long fileLength;

	public VideoMessageBody(File videoFile, String localThumb, int length, long fileLength) {
		super(videoFile);
		this.localThumb = localThumb;
		this.length = length;
		this.fileLength = fileLength;
	}

	public String getLocalThumb() {
		return localThumb;
	}

	public String getThumbnailUrl() {
		return localThumb == null ? null : new File(localThumb).toURI().toString();
	}

	/** Length in seconds. */
	public int getLength() {
		return length;
	}

	public long getVideoFileLength() {
		return fileLength;
	}
}
