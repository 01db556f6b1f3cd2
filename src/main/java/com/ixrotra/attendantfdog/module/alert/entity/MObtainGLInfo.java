package com.ixrotra.attendantfdog.module.alert.entity;

public class MObtainGLInfo {
}
