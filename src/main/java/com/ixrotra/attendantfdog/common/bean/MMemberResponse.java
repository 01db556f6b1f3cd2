/*
 * Base response that adds no fields beyond the inherited return code, messages and score.
 */
package com.ixrotra.attendantfdog.common.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MMemberResponse extends MBaseResponse {
}
