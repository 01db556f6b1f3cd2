package com.ixrotra.attendantfdog.ui.bean;

public class MLoginBody {
}
