package com.ixrotra.attendantfdog.module.homepage.presenter;

/**
 * 发布事件
 *
 */
public class CreateIncidentPresenter {
}
