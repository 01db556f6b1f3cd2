package com.ixrotra.attendantfdog.module.homepage.bean;

public class MNotice {
}
