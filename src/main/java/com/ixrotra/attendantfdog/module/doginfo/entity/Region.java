package com.ixrotra.attendantfdog.module.doginfo.entity;

public class Region {
}
