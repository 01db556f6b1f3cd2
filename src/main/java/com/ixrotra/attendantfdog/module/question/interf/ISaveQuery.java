/*
 * Callback that hands over a query string once it has been saved.
 */
package com.ixrotra.attendantfdog.module.question.interf;

public interface ISaveQuery {
	
	void onQuerySaved(String query);
}
