package com.ixrotra.attendantfdog.module.question.bean;

public class MAnswer {
}
