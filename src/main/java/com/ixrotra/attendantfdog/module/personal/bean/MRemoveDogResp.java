package com.ixrotra.attendantfdog.module.personal.bean;

public class MRemoveDogResp {
}
