/*
 * Empty concrete class with no fields or methods.
 */
package com.ixrotra.attendantfdog.app.view;

public class IBaseView{
}
