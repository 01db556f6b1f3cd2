/*
 * Serializable form of MQA, so alert detail content can be written with writeSerializable inside
 * MGetAlertDetailResp.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.entity.MQA;

import java.io.Serializable;

public class MAlertDetailContent extends MQA implements Serializable {

    private static final long serialVersionUID = -3445847486347418857L;
}
