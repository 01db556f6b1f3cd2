package com.ixrotra.attendantfdog.module.integration.bean;

public class MGradeMode {
}
