package com.ixrotra.attendantfdog.module.square.bean;

public class MMemorial {
}
