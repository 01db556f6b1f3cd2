/*
 * Single-method contract that exposes the home page's current MDogPeriodResp to callers.
 */
package com.ixrotra.attendantfdog.module.homepage.interf;

import com.ixrotra.attendantfdog.entity.MDogPeriodResp;

/**
 * HomePage相关方法接口
 *
 */
public interface IHomePage {

    MDogPeriodResp getPeriodResp();

}
