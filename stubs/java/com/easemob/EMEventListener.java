// Stands in for the Easemob IM SDK: receives the chat events it registered for.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
