/*
 * Adds nothing to MBaseResponse and only gives that response its own type.
 */
package com.ixrotra.attendantfdog.entity;

public class MForgetPswResp extends MBaseResponse {
}
