// Stands in for the Easemob IM SDK: the callback of a file transfer.
package com.easemob.cloud;

public interface CloudOperationCallback {
	void onSuccess(String result);

	void onError(String error);

	void onProgress(int progress);
}
