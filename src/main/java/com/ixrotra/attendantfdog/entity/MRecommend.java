package com.ixrotra.attendantfdog.entity;

/**
 * A tag of the recommended alerts answer. No field of it is read.
 */
public class MRecommend {

}
