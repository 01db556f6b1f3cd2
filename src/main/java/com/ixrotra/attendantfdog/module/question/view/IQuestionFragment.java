/*
 * Declares no methods, so implementing it requires no behaviour at all.
 */
package com.ixrotra.attendantfdog.module.question.view;

public interface IQuestionFragment {
}
