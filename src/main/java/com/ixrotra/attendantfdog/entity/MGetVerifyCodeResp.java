package com.ixrotra.attendantfdog.entity;

/**
 * Answer to a verify code request. Only the return code is read: 000 sent, 001 bad phone, 002
 * already registered, 003/005 sending failed, 004 too frequent.
 */
public class MGetVerifyCodeResp extends MBaseResponse {

}
