package com.ixrotra.attendantfdog.entity;

/**
 * The third-party accounts bound to the member (part of the login answer). No field of it is read.
 */
public class MBindInfo {

}
