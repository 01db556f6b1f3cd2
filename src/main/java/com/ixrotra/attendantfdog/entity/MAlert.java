/*
 * Declares an empty class with no fields or methods.
 */
package com.ixrotra.attendantfdog.entity;

public class MAlert {

}
