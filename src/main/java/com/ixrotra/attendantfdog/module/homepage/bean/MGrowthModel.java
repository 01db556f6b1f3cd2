package com.ixrotra.attendantfdog.module.homepage.bean;

/**
 * A growth entry of the dog (part of the growths answer). No field of it is read.
 */
public class MGrowthModel {

}
