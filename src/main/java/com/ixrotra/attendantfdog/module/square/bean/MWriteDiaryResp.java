/*
 * Adds no fields; it is MBaseResponse under its own type name.
 */
package com.ixrotra.attendantfdog.module.square.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MWriteDiaryResp extends MBaseResponse {
}
