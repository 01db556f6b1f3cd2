package com.ixrotra.attendantfdog.common.bean;

public class MReportBody {
}
