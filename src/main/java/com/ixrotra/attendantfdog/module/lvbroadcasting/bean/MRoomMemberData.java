package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

public class MRoomMemberData {
}
