/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixrotra.attendantfdog.module.personal.view;

public class SettingMyOwnDogsFragment {}
