package com.ixrotra.attendantfdog.entity;

/**
 * The statistics of one kind of care (part of the statistics answer). No field of it is read.
 */
public class MStatistics_XzModel {

}
