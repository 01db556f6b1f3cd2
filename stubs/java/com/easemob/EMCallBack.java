// Stands in for the Easemob IM SDK: the callback of a call that succeeds or fails later.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
