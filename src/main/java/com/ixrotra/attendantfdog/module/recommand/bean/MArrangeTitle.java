package com.ixrotra.attendantfdog.module.recommand.bean;

public class MArrangeTitle {
}
