// Stands in for the Easemob IM SDK: thrown when a call needs a logged-in chat service.
package com.easemob.exceptions;

public class EMServiceNotReadyException extends EaseMobException {

	public EMServiceNotReadyException(String message) {
		super(message);
	}
}
