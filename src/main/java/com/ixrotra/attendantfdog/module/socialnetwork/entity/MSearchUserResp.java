package com.ixrotra.attendantfdog.module.socialnetwork.entity;

public class MSearchUserResp {
}
