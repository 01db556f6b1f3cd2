/*
 * Callback that AskPresenter calls with the dog condition after a 000 return code.
 */
package com.ixrotra.attendantfdog.module.question.interf;

import com.ixrotra.attendantfdog.module.question.bean.MDogCondition;

public interface IAsk {
	
	void showDogCondition(MDogCondition dogCondition);
	
}
