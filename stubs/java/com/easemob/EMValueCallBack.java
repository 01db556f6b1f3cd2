// Stands in for the Easemob IM SDK: the callback of a call that answers with a value.
package com.easemob;

public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int error, String errorMsg);
}
