// Stands in for the Easemob IM SDK: downloads a file from its URL (relative names are taken from the
// storage address) into a local file, telling the callback the progress and the result.
package com.easemob.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class HttpFileManager {
	private final String storageUrl;

	public HttpFileManager(Context context, String storageUrl) {
		this.storageUrl = storageUrl;
	}

	/** Blocks until the file is downloaded or fails. */
	public void downloadFile(String remoteUrl, String localFilePath, Map<String, String> headers,
			CloudOperationCallback callback) {
		String address = remoteUrl.contains("://") ? remoteUrl : storageUrl + remoteUrl;
		File localFile = new File(localFilePath);
		try {
			URLConnection connection = new URL(address).openConnection();
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			long total = connection.getContentLengthLong();
			if (localFile.getParentFile() != null) {
				localFile.getParentFile().mkdirs();
			}
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(localFile)) {
				byte[] buffer = new byte[8192];
				long done = 0;
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					done += read;
					if (total > 0) {
						callback.onProgress((int) (done * 100 / total));
					}
				}
			}
			callback.onSuccess(localFilePath);
		} catch (IOException e) {
			callback.onError(e.toString());
		}
	}
}
