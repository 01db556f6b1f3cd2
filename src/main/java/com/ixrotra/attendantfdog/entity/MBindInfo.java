package com.ixrotra.attendantfdog.entity;

public class MBindInfo {
}
