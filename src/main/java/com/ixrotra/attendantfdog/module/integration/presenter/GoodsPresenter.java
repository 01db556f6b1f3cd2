/*
 * Empty presenter class with no fields or methods.
 */
package com.ixrotra.attendantfdog.module.integration.presenter;

public class GoodsPresenter{
}
