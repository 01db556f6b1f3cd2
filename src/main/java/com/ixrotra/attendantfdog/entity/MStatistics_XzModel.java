package com.ixrotra.attendantfdog.entity;

public class MStatistics_XzModel {
}
