// Stands in for the Easemob IM SDK: the exception its calls throw.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
