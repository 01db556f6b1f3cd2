// Stands in for the Easemob IM SDK: the body of an image message (the image is its own thumbnail).
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

	public ImageMessageBody(File imageFile) {
		super(imageFile);
	}

	public String getThumbnailUrl() {
		return remoteUrl;
	}
}
