/*
 * Declares an empty class with no fields, methods or superclass other than Object.
 */
package com.ixrotra.attendantfdog.module.homepage.adapter;

public class DogStatusAdapter {
}
