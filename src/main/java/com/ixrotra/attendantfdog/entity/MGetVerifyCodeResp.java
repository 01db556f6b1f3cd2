package com.ixrotra.attendantfdog.entity;

public class MGetVerifyCodeResp {
}
