/*
 * Holds the answer to submitting a question, adding nothing to the base response fields.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MAskQuestionResp extends MBaseResponse {
}
