// Stands in for the Easemob IM SDK: hears that the connection to the chat server was lost, with the EMError code.
package com.easemob;

public interface EMConnectionListener {
	void onDisconnected(int error);
}
