// Stands in for the Easemob IM SDK: hears the state of the current voice or video call.
package com.easemob.chat;

public interface EMCallStateChangeListener {

	enum CallState {
		CONNECTING, ACCEPTED, DISCONNECTED
	}

	void onCallStateChanged(CallState callState);
}
